/*
 * Plain bean for a FeiShu app, filled from a channel's configuration JSON, holding the app id and
 * secret, the callback and authorization page addresses, the scope, and which user attribute
 * drives automatic binding.
 */
package com.renrelin.mp.ca.infra.config;

/**
 * 飞书应用配置（渠道配置信息JSON）
 */
public class FeiShuAppProperties {

    /**
     * 应用id
     */
    private String appId;

    /**
     * 应用密钥
     */
    private String appSecret;

    /**
     * 登录后的回调地址
     */
    private String redirectUri;

    /**
     * 授权页地址
     */
    private String baseUri;

    /**
     * 授权范围
     */
    private String scope;

    /**
     * 按哪项自动绑定用户：mobile 或 email
     */
    private String autoBindUserBy;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * A free string: the field comment names mobile or email, but nothing here limits or
     * normalizes it, so other values, letter case included, pass through unchanged.
     */
    public String getAutoBindUserBy() {
        return autoBindUserBy;
    }

    public void setAutoBindUserBy(String autoBindUserBy) {
        this.autoBindUserBy = autoBindUserBy;
    }
}
