package com.renrelin.mp.ca.infra.enums;

/**
 * @description 租户选择模式
 **/
public enum  LoginSelectTenantMode {
    /**
     * 登录之前选择租户
     */
    BEFORE_LOGIN,
    /**
     * 登录之后选择租户（登入获得token后进行租户切换）
     */
    AFTER_LOGIN,
}
