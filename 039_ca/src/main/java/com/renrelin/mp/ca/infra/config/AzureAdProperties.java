/*
 * Plain bean for an Azure AD app, filled from a channel's configuration JSON, holding the client
 * id and secret, the Azure tenant, the callback and service addresses, and the scope; no field is
 * checked or defaulted here.
 */
package com.renrelin.mp.ca.infra.config;

/**
 * Azure AD 应用配置（渠道配置信息JSON）
 */
public class AzureAdProperties {

    /**
     * 应用(客户端)id
     */
    private String clientId;

    /**
     * 客户端密钥
     */
    private String clientSecret;

    /**
     * Azure租户id
     */
    private String tenantId;

    /**
     * 登录后的回调地址
     */
    private String redirectUri;

    /**
     * 认证服务地址
     */
    private String baseUri;

    /**
     * 授权范围
     */
    private String scope;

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

    /**
     * A String naming the Azure directory, separate from the Long tenant id that the platform's
     * service context carries.
     */
    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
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

    /**
     * Scope is a single string; any splitting into separate scopes is left to the code that reads
     * it.
     */
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
