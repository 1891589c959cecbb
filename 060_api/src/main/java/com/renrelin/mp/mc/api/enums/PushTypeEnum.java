/*
 * Whether a push came from an event or was started by hand, with a type code equal to the constant
 * name and a label.
 */
package com.renrelin.mp.mc.api.enums;

/**
 * 推送类型
 *
 */
public enum PushTypeEnum {

    /**
     * 事件推送
     */
    EVENT("EVENT", "事件推送"),
    /**
     * 手动推送
     */
    MANUAL("MANUAL", "手动推送");

    private final String type;
    private final String describe;

    PushTypeEnum(String type, String describe) {
        this.type = type;
        this.describe = describe;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }
}
