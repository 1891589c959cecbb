/*
 * Lists two channel purposes, each pairing a stored type string with a display name. getType and
 * getName return those two strings unchanged.
 */
package com.renrelin.mp.basic.data.api.channel.enums;

/**
 * 外部渠道用途，type 是存入渠道 purpose 字段的值。
 */
public enum ChannelPurpostTypeEnum {

    MESSAGE("message", "消息推送"),
    THIRD_OAUTH("thirdOauth", "第三方登录");

    private final String type;

    private final String name;

    ChannelPurpostTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
