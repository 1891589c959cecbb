package com.renrelin.mp.flow.api.delegation.enums;

/**
 * 代理策略状态
 *
 * @see DelegationRuleInfoVo
 */
public enum DelegationRuleStatus {
    /**
     * 启用
     */
    ENABLED,
    /**
     * 禁用
     */
    DISABLED
}
