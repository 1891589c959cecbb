/*
 * Lists the third-party login services, each paired with a string code and a display label. In
 * every constant the code is spelled exactly like the constant itself, so getType() gives the same
 * text as name(). getName() gives the human-readable label, which is not the enum's built-in
 * name().
 */
package com.renrelin.mp.ca.auth.enums;

/**
 * 第三方登录类型，type 为各第三方登录服务的标识
 */
public enum ThirdOauthLoginTypeEnum {

    WECHAT_MP("WECHAT_MP", "微信公众号"),
    WECHAT_MA("WECHAT_MA", "微信小程序"),
    WECHAT_MA_PHONE("WECHAT_MA_PHONE", "微信小程序手机号"),
    WECHAT_OPEN("WECHAT_OPEN", "微信开放平台"),
    WECHAT_CP("WECHAT_CP", "企业微信扫码"),
    WECHAT_CP_MA("WECHAT_CP_MA", "企业微信小程序"),
    WECHAT_CP_WEB("WECHAT_CP_WEB", "企业微信网页授权"),
    DINGTALK("DINGTALK", "钉钉"),
    DINGTALK_MA("DINGTALK_MA", "钉钉小程序"),
    FEI_SHU("FEI_SHU", "飞书"),
    AZURE_AD("AZURE_AD", "Azure AD"),
    AZURE_AD_B2C("AZURE_AD_B2C", "Azure AD B2C"),
    PG_SSO("PG_SSO", "PG SSO");

    private final String type;

    private final String name;

    ThirdOauthLoginTypeEnum(String type, String name) {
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
