/*
 * Plain data holder for one OAuth2 login session: the user id, a lifetime in seconds and the
 * certificate details of this authorization. The session service builds it with the three-argument
 * constructor and stores it as JSON in Redis. The no-argument constructor and setters allow it to
 * be rebuilt from that JSON.
 */
package com.renrelin.mp.ca.domain.oauth2.entity;

import com.renrelin.mp.ca.auth.dto.CeritificateDto;

public class Oauth2Session {
    /**
     * 用户登录成功id,用户id
     */
    private Long userId;

    /**
     * 单位 秒
     */
    private long expireSeconds;

    /**
     * 本次授权凭证信息
     */
    private CeritificateDto ceritificateDto;

    public Oauth2Session() {
    }

    public Oauth2Session(Long userId, long expireSeconds, CeritificateDto ceritificateDto) {
        this.userId = userId;
        this.expireSeconds = expireSeconds;
        this.ceritificateDto = ceritificateDto;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public CeritificateDto getCeritificateDto() {
        return ceritificateDto;
    }

    public void setCeritificateDto(CeritificateDto ceritificateDto) {
        this.ceritificateDto = ceritificateDto;
    }
}
