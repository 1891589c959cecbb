/*
 * Binds properties under mp.login into login settings. These cover when the tenant is chosen
 * (before login by default), whether a user may log into several tenants (allowed by default), and
 * whether single-role login mode is on (off by default). Spring fills the fields through the
 * setters, and properties that are missing keep these defaults.
 */
package com.renrelin.mp.ca.infra.config;

import com.renrelin.mp.ca.infra.enums.LoginSelectTenantMode;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description 登录相关的配置
 **/
@ConfigurationProperties(prefix = "mp.login")
public class MpLoginConfig {
    /**
     * 租户选择模式
     */
    private LoginSelectTenantMode selectTenantMode = LoginSelectTenantMode.BEFORE_LOGIN;
    /**
     * 是否允许多租户登录，默认为允许
     */
    private Boolean allowMultiTenantLogin = true;

    /**
     * 是否单角色登录模式
     */
    private boolean singleRoleLoginMode = false;

    public LoginSelectTenantMode getSelectTenantMode() {
        return selectTenantMode;
    }

    public void setSelectTenantMode(LoginSelectTenantMode selectTenantMode) {
        this.selectTenantMode = selectTenantMode;
    }

    /**
     * Boxed Boolean whose setter accepts null, so callers that unbox the result must allow for
     * null.
     */
    public Boolean getAllowMultiTenantLogin() {
        return allowMultiTenantLogin;
    }

    public void setAllowMultiTenantLogin(Boolean allowMultiTenantLogin) {
        this.allowMultiTenantLogin = allowMultiTenantLogin;
    }

    public boolean isSingleRoleLoginMode() {
        return singleRoleLoginMode;
    }

    public void setSingleRoleLoginMode(boolean singleRoleLoginMode) {
        this.singleRoleLoginMode = singleRoleLoginMode;
    }
}
