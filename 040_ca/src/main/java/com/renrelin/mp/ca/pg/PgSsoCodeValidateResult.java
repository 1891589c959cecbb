/*
 * Result of checking a PG SSO authorization code; it holds only the access token that came back.
 */
package com.renrelin.mp.ca.pg;

/**
 * PG SSO 授权码校验结果
 */
public class PgSsoCodeValidateResult {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
