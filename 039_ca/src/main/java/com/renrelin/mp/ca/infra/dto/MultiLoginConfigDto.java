/*
 * Holds a tenant's multi-login settings as a plain mutable bean. It has two Boolean switches for
 * logging in from several apps or several devices, a single-role mode switch, the app ids allowed
 * to log in on several ends, and the action to take when the incoming app matches one already
 * logged in. No accessor applies a default or validation, so any value may be null and callers
 * decide what null means.
 */
package com.renrelin.mp.ca.infra.dto;

import com.renrelin.mp.ca.auth.enums.MultiLoginAppAction;

import java.util.Collection;

/**
 * @Description 租户配置，包括和多端登录相关的配置
 */
public class MultiLoginConfigDto {

    /** 是否允许多应用登录 */
    private Boolean allowMultiAppLogin;

    /** 是否允许多设备登录 */
    private Boolean allowMultiDeviceLogin;

    /** 单角色模式，true: 仅仅使用单角色登录，false: 不过滤登录的角色 */
    private Boolean singleRoleLoginMode;

    /** 单账号允许多端登录的appId列表 */
    private Collection<String> allowMultiLoginAppIds;

    /** 当前登录的应用与已登录列表中的应用是同一个应用时的处理方式 */
    private MultiLoginAppAction multiLoginAppAction;

    /**
     * Returns the wrapper as stored; unboxing a null value into a primitive boolean throws
     * NullPointerException.
     */
    public Boolean getAllowMultiAppLogin() {
        return allowMultiAppLogin;
    }

    public void setAllowMultiAppLogin(Boolean allowMultiAppLogin) {
        this.allowMultiAppLogin = allowMultiAppLogin;
    }

    public Boolean getAllowMultiDeviceLogin() {
        return allowMultiDeviceLogin;
    }

    public void setAllowMultiDeviceLogin(Boolean allowMultiDeviceLogin) {
        this.allowMultiDeviceLogin = allowMultiDeviceLogin;
    }

    public Boolean getSingleRoleLoginMode() {
        return singleRoleLoginMode;
    }

    public void setSingleRoleLoginMode(Boolean singleRoleLoginMode) {
        this.singleRoleLoginMode = singleRoleLoginMode;
    }

    public Collection<String> getAllowMultiLoginAppIds() {
        return allowMultiLoginAppIds;
    }

    /**
     * Keeps the given collection by reference, so later changes the caller makes to it are seen
     * through getAllowMultiLoginAppIds.
     */
    public void setAllowMultiLoginAppIds(Collection<String> allowMultiLoginAppIds) {
        this.allowMultiLoginAppIds = allowMultiLoginAppIds;
    }

    public MultiLoginAppAction getMultiLoginAppAction() {
        return multiLoginAppAction;
    }

    public void setMultiLoginAppAction(MultiLoginAppAction multiLoginAppAction) {
        this.multiLoginAppAction = multiLoginAppAction;
    }
}
