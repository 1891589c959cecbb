/*
 * Request body for checking a PG SSO authorization code. It holds the app identifier, the code and
 * the redirect URI. It is a plain bean with no validation, so all three may be null.
 */
package com.renrelin.mp.ca.pg;

/**
 * PG SSO 授权码校验请求
 */
public class PgSsoCodeValidateParam {

    private String app;

    private String code;

    private String redirectUri;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }
}
