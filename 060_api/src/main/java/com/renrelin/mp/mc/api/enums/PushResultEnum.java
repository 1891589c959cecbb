/*
 * The state of a manual push: not yet pushed, pushed, or failed. Each constant exposes a result
 * code equal to its name plus a label.
 */
package com.renrelin.mp.mc.api.enums;

/**
 * 手动推送结果
 *
 */
public enum PushResultEnum {

    /**
     * 未推送
     */
    NOT_PUSHED("NOT_PUSHED", "未推送"),
    /**
     * 已推送
     */
    PUSHED("PUSHED", "已推送"),
    /**
     * 推送失败
     */
    PUSHED_FAIL("PUSHED_FAIL", "推送失败");

    private final String result;
    private final String describe;

    PushResultEnum(String result, String describe) {
        this.result = result;
        this.describe = describe;
    }

    public String getResult() {
        return result;
    }

    public String getDescribe() {
        return describe;
    }
}
