/*
 * Records the device type a login comes from. The field stays null until it is set, because
 * nothing here gives it a default.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.auth.DeviceType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 登录来源
 */
public class LoginSource {

    @Schema(title = "设备类型")
    private DeviceType deviceType;

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }
}
