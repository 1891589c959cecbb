/*
 * Pairs a token string with the Date it expires. The Date is stored and returned by reference, so
 * a caller that changes the returned Date also changes this object's value.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 令牌及其过期时间
 */
public class TokenDto {

    @Schema(title = "令牌")
    private String token;

    @Schema(title = "过期时间")
    private Date expireTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }
}
