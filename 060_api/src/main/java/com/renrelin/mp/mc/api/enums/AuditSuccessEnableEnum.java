/*
 * Whether a message template becomes enabled automatically or by hand after it passes review; each
 * constant carries a status code equal to its name and a label.
 */
package com.renrelin.mp.mc.api.enums;

/**
 * 消息模板审核成功启用开关
 *
 */
public enum AuditSuccessEnableEnum {

    /**
     * 自动启动
     */
    AUTO("AUTO", "自动启动"),
    /**
     * 手动启动
     */
    MANUAL("MANUAL", "手动启动");

    private final String status;
    private final String describe;

    AuditSuccessEnableEnum(String status, String describe) {
        this.status = status;
        this.describe = describe;
    }

    public String getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }
}
