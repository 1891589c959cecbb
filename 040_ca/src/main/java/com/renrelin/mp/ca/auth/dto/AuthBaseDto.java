package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 认证请求的公共信息：租户、应用与设备。
 * The app and device ids feed the multi-app and multi-device login rules of the user session.
 */
public class AuthBaseDto {

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "应用标识")
    private String appId;

    @Schema(title = "登录设备ID")
    private String deviceId;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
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
