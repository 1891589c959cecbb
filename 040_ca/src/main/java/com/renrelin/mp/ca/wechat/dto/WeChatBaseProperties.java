/*
 * Common settings of a WeChat application, read from a channel's config JSON: app id, secret and
 * token. The mini-program, official-account and open-platform classes extend it, and each adds one
 * AES key field.
 */
package com.renrelin.mp.ca.wechat.dto;

/**
 * 微信应用配置（渠道配置信息JSON）
 */
public class WeChatBaseProperties {

    private String appId;

    private String secret;

    private String token;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
