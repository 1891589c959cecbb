/*
 * Lists the message and identity channel kinds, each with a string code and a Chinese display
 * label. getEnum maps a code back to its constant.
 */
package com.renrelin.mp.bc.common.enums;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能：渠道类型
 *
 */
public enum ChannelTypeEnum {

    MAIL("MAIL", "邮件"),
    SMS("SMS", "短信"),
    INTERNAL("INTERNAL", "站内信"),
    WECHAT("WECHAT", "微信"),
    APP("APP", "APP推送"),
    DINGTALK("DINGTALK", "钉钉"),
    DINGTALK_MA("DINGTALK_MA", "钉钉微应用"),
    CORP_WECHAT("CORP_WECHAT", "企业微信"),
    WEBSOCKET("WEBSOCKET", "websocket"),
    AZURE_AD("AZURE_AD", "微软Azure AD"),
    AZURE_AD_B2C("AZURE_AD_B2C", "微软AZURE_AD_B2C"),
    LDAP("LDAP", "LDAP"),
    FEI_SHU("FEI_SHU", "飞书"),
    OKTA_OAUTH2("OKTA_OAUTH2", "OKTA OAUTH2"),
    UNKNOWN("UNKNOWN", "未知渠道");

    private final String type;
    private final String name;

    ChannelTypeEnum(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Matches by exact, case-sensitive code, so "sms" and " SMS" both give null. Blank input also
     * gives null rather than UNKNOWN, so callers must handle null themselves.
     */
    public static ChannelTypeEnum getEnum(String type) {
        if (StringUtils.isBlank(type)) {
            return null;
        }
        for (ChannelTypeEnum channelTypeEnum : ChannelTypeEnum.values()) {
            if (channelTypeEnum.getType().equals(type)) {
                return channelTypeEnum;
            }
        }
        return null;
    }

}
