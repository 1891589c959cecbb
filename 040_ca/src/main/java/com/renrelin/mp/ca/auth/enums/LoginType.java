package com.renrelin.mp.ca.auth.enums;

/**
 * 登录方式
 */
public enum LoginType {
    /**
     * 本地登录，在 loginUrl 所指的登录页输入凭证
     */
    LOCAL
}
