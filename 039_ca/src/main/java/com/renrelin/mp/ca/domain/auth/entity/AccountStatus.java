package com.renrelin.mp.ca.domain.auth.entity;

/**
 * 账户状态
 */
public enum AccountStatus {
    /**
     * 正常使用
     */
    NORMAL,
    /**
     * 冻结
     */
    FREEZE

}
