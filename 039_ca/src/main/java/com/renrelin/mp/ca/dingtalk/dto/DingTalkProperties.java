/*
 * Plain bean for a DingTalk app's key, secret and scope, filled from a channel's configuration
 * JSON; nothing here validates or defaults the values, so any absent field stays null.
 */
package com.renrelin.mp.ca.dingtalk.dto;

/**
 * 钉钉应用配置（渠道配置信息JSON）
 */
public class DingTalkProperties {

    /**
     * 应用的AppKey
     */
    private String appKey;

    /**
     * 应用的AppSecret
     */
    private String appSecret;

    /**
     * 授权范围
     */
    private String scope;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
