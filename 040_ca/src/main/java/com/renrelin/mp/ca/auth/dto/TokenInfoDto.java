/*
 * Holds the tenant, app and device ids recorded for one token. Unlike the Long tenant id in the
 * request DTOs, every field here is a String, so a tenant id is kept in its text form.
 */
package com.renrelin.mp.ca.auth.dto;

/**
 * 用户会话中每个令牌的登录信息，以JSON存于用户hash的 token_&lt;token&gt; 字段
 */
public class TokenInfoDto {

    private String tenantId;

    private String appId;

    private String deviceId;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
