package com.renrelin.mp.flow.api.instance.enums;

/**
 * 流程实例状态
 */
public enum FlowInstanceStatus {
    /**
     * 运行中
     */
    RUNNING,
    /**
     * 挂起
     */
    SUSPENDED,
    /**
     * 完成
     */
    COMPLETED,
    /**
     * 取消
     */
    CANCELED,
    /**
     * 草稿
     */
    DRAFT
}
