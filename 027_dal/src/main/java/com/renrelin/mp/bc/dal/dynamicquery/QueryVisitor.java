/*
 * Declares one visit method per query node type, each a no-op by default, so a visitor overrides
 * only the nodes it handles.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

public interface QueryVisitor {
    default   void visit(DynamicQuery dynamicQuery){

    }
    default   void visit(Expression expression){

    }
    default   void visit(JoinExp joinExp){

    }
    default   void visit(TableExp tableExp){

    }
    default   void visit(ValExpression valExpression){

    }
    default   void visit(ColExpression colExpression){

    }
}
