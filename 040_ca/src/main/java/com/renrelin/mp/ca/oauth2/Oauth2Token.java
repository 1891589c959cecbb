/*
 * Holds the result of an OAuth2 token grant: access and refresh tokens, the lifetime in seconds,
 * the scope and the platform user id. The no-argument constructor leaves the strings null and the
 * numbers 0. The five-argument constructor sets every field in one call.
 */
package com.renrelin.mp.ca.oauth2;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @description oauth2 token
 **/
@Schema(title = "oauth2 token")
public class Oauth2Token {

    @Schema(title = "token")
    private String accessToken;
    @Schema(title = "token失效时可以用于获取新的token")
    private String refreshToken;
    /**
     * Primitive long, so an unset lifetime reads as 0; it is a duration in seconds, not an expiry
     * instant.
     */
    @Schema(title = "有效时间，单位秒")
    private long expireSeconds;
    //授权作用域
    @Schema(title = "范围")
    private String scope;
    /**
     * Primitive long, so a token built without a user reads as user id 0.
     */
    @Schema(title = "中台用户id")
    private long userId;

    public Oauth2Token() {

    }

    /**
     * Arguments run access token, refresh token, lifetime, scope, user id; the two token strings
     * sit side by side, so swapping them still compiles.
     */
    public Oauth2Token(String accessToken, String refreshToken, long expireSeconds, String scope, long userId) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireSeconds = expireSeconds;
        this.scope = scope;
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
