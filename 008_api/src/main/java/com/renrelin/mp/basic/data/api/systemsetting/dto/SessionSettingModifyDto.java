/*
 * Carries an update to session settings: a timeout in minutes defaulting to 120 and an IP-binding
 * flag. No validation constraints are declared, and lockIp starts null rather than false.
 */
package com.renrelin.mp.basic.data.api.systemsetting.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>功    能：Session设置信息
 */
@Schema
public class SessionSettingModifyDto {

    @Schema(title = "超时时间（分钟）")
    private Integer timeout = 120;

    @Schema(title = "将会话锁定于发起会话的 IP 地址")
    private Boolean lockIp;

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Boolean getLockIp() {
        return lockIp;
    }

    public void setLockIp(Boolean lockIp) {
        this.lockIp = lockIp;
    }
}
