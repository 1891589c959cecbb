/*
 * Plain bean for an Azure AD B2C app, filled from a channel's configuration JSON. It holds the
 * client id and secret, the callback and service addresses, the user flow policy, the logout
 * endpoint, the scope and the name of the id token claim used as the binding key. There is no
 * validation or default, so any field absent from the JSON stays null.
 */
package com.renrelin.mp.ca.infra.config;

/**
 * Azure AD B2C 应用配置（渠道配置信息JSON）
 */
public class AzureAdB2CProperties {

    /**
     * 应用(客户端)id
     */
    private String clientId;

    /**
     * 客户端密钥
     */
    private String clientSecret;

    /**
     * 登录后的回调地址
     */
    private String redirectUri;

    /**
     * 认证服务地址
     */
    private String baseUri;

    /**
     * 用户流(策略)
     */
    private String policy;

    /**
     * 登出地址
     */
    private String logoutEndpoint;

    /**
     * 授权范围
     */
    private String scope;

    /**
     * id token中作为绑定标识的声明名
     */
    private String identityKey;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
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

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getLogoutEndpoint() {
        return logoutEndpoint;
    }

    public void setLogoutEndpoint(String logoutEndpoint) {
        this.logoutEndpoint = logoutEndpoint;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Names which claim of the id token identifies the user for binding; the value is used as
     * given, with no fallback claim here.
     */
    public String getIdentityKey() {
        return identityKey;
    }

    public void setIdentityKey(String identityKey) {
        this.identityKey = identityKey;
    }
}
