package com.renrelin.mp.bc.dal.dynamicquery;

/**
 * from节点的类型
 */
public enum NodeType {
    /**
     * 表
     */
    TABLE,
    /**
     * 联接表
     */
    JOIN;
}
