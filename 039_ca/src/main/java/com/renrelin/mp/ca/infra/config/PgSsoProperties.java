/*
 * Spring Boot binds properties under the pg.sso prefix into this bean through its setters, so
 * pg.sso.sso-base-url fills ssoBaseUrl by relaxed binding. It carries the service address, app
 * identifier and subscription key, and unset keys stay null.
 */
package com.renrelin.mp.ca.infra.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * PG SSO 配置，绑定 pg.sso.* 
 */
@ConfigurationProperties(prefix = "pg.sso")
public class PgSsoProperties {

    /**
     * SSO服务地址
     */
    private String ssoBaseUrl;

    /**
     * 应用标识
     */
    private String app;

    /**
     * 订阅key
     */
    private String subscriptionKey;

    public String getSsoBaseUrl() {
        return ssoBaseUrl;
    }

    public void setSsoBaseUrl(String ssoBaseUrl) {
        this.ssoBaseUrl = ssoBaseUrl;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }
}
