package com.renrelin.mp.flow.api.task.enums;

/**
 * 会签投票结果
 *
 */
public enum CountersignResult {
    /**
     * 正常投票
     */
    NOT_FIN_TASK,
    /**
     * 直接通过
     */
    APPROVE,
    /**
     * 直接拒绝
     */
    REJECT
}
