/*
 * Base of from-clause nodes: each subclass constructor fixes the node type, and accept lets a
 * QueryVisitor handle the concrete node.
 */
package com.renrelin.mp.bc.dal.dynamicquery;

/**
 * from 节点: 表(TableExp)或联接(JoinExp)
 */
public abstract class FromExp {

    /**
     * from节点的类型
     */
    private final NodeType nodeType;

    protected FromExp(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public abstract void accept(QueryVisitor visitor);
}
