package com.renrelin.mp.flow.api.project.enums;

/**
 * 处理人为空时处理方式
 */
public enum EmptyAssigneeAction {
    /**
     * 跳过到下一个节点
     */
    RUN_TO_NEXT_NODE,
    /**
     * 抛出异常
     */
    THROW_EXCEPTION
    ;

}
