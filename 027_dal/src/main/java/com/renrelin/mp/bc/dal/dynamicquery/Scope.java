/*
 * Holds one step of the path from the root query parameter to the node being visited. QuerySqlGen
 * pushes a Scope per branch and pops back through getParentScope. Each new Scope registers itself
 * as its parent's single subScope, so following subScope from the root retraces the most recently
 * pushed chain, which constructValPath turns into a dotted prefix.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

import com.renrelin.mp.bc.common.api.exception.BaseException;

public class Scope {
    /*子作用域*/
    private Scope subScope;
    /*父作用域*/
    private Scope parentScope;
    /*上下文描述性编号*/
    private final String contextExp;

    /**
     * Registering here overwrites any child left by an earlier push, and a new Scope starts with
     * no child, so the chain below the root ends at the latest push.
     */
    public Scope(Scope parentScope, String contextExp) {
        this.parentScope = parentScope;
        if (parentScope != null) {
            parentScope.setSubScope(this);
        }
        this.contextExp = contextExp;
    }


    public Scope getSubScope() {
        return subScope;
    }

    public void setSubScope(Scope subScope) {
        this.subScope = subScope;
    }

    public Scope getParentScope() {
        return parentScope;
    }

    public void setParentScope(Scope parentScope) {
        this.parentScope = parentScope;
    }

    public String getContextExp() {
        return contextExp;
    }

    /**
     * 构建值ValExpression 得值path
     *
     * @return
     */
    public  String constructValPath() {
        // Example: a root named "query" with children where[0] and right yields
        // "query.where[0].right.". A null root context drops the first segment.
        StringBuilder valPath = new StringBuilder();
        if (parentScope != null) {
            throw new BaseException("00000002","该方法只能在root scope中调用");
        }
        Scope currentScope = this;
        if (currentScope.getContextExp() != null) {
            valPath.append(currentScope.getContextExp());
            valPath.append(".");
        }
        while (currentScope.getSubScope() != null) {
            currentScope = currentScope.getSubScope();
            valPath.append(currentScope.getContextExp());
            valPath.append(".");
        }
        return valPath.toString();
    }
}
