/*
 * Serializable holder of a token key, its lifetime in milliseconds and its expiry time,
 * convertible to a TokenDto or a TenantSwitchVo.
 */
package com.renrelin.mp.ca.domain.auth.entity;

import com.renrelin.mp.ca.auth.dto.TokenDto;
import com.renrelin.mp.ca.auth.vo.TenantSwitchVo;

import java.io.Serializable;
import java.util.Date;

public class Token implements Serializable {

    private String tokenKey;

    private long validMs;

    private Date expireTime;


    public Token() {}

    /**
     * expireTime is not set here and stays null until setExpireTime is called.
     */
    public Token(String tokenKey, long validMs) {
        this.tokenKey = tokenKey;
        this.validMs = validMs;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public long getValidMs() {
        return validMs;
    }

    public void setValidMs(long validMs) {
        this.validMs = validMs;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }

    public TokenDto toTokenDto() {
        TokenDto dto = new TokenDto();
        initTokenDto(dto);
        return dto;
    }

    /**
     * Both conversions share this fill, which copies only the key and expiry; validMs is not
     * carried into either result.
     */
    private void initTokenDto(TokenDto dto) {
        dto.setToken(getTokenKey());
        dto.setExpireTime(getExpireTime());
    }

    public TenantSwitchVo toTenantSwitchVo() {
        TenantSwitchVo vo = new TenantSwitchVo();
        initTokenDto(vo);
        return vo;
    }
}
