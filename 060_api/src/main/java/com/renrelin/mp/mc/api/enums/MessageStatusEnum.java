/*
 * The outcome of a push, success or failure, each with a status code equal to its name and a
 * Chinese label.
 */
package com.renrelin.mp.mc.api.enums;

/**
 * 消息推送状态
 *
 */
public enum MessageStatusEnum {

    /**
     * 成功
     */
    SUCCESS("SUCCESS", "成功"),
    /**
     * 失败
     */
    FAIL("FAIL", "失败");

    private final String status;
    private final String describe;

    MessageStatusEnum(String status, String describe) {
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
