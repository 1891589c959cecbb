package com.renrelin.mp.ca.auth.enums;

/**
 * 不允许多应用登录时，同一用户在另一应用登录的处理动作
 */
public enum MultiLoginAppAction {
    /**
     * 保留最后登录的应用：其他应用的令牌失效
     */
    KEEP_LAST_APP,
    /**
     * 保留允许多登录的应用：已在允许多登录的应用登录时，拒绝其他应用的登录
     */
    KEEP_ALLOW_APPS
}
