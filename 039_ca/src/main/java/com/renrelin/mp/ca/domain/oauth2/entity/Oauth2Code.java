/*
 * Authorization code record holding the code, client id, user id and state. available decides
 * whether a presented code may be redeemed, and toVo hands only the code and state back to the
 * client.
 */
package com.renrelin.mp.ca.domain.oauth2.entity;

import com.renrelin.mp.ca.oauth2.Oauth2CodeVo;

import java.util.Objects;

/**
 * oauth2 授权码，以json存于redis
 */
public class Oauth2Code {

    /**
     * 授权码
     */
    private String code;

    /**
     * 客户端id
     */
    private Long clientId;

    /**
     * 授权的用户id
     */
    private Long userId;

    /**
     * 客户端传入的state
     */
    private String state;

    /**
     * 授权码是否可用：有用户，且客户端和state与生成时一致
     */
    public boolean available(Long userId, long clientId, String state) {
        // The user tested is the argument, not the stored userId. clientId is boxed before
        // comparing, so a record whose clientId is null never matches, while two null states count
        // as equal.
        return null != userId && Objects.equals(this.clientId, clientId) && Objects.equals(this.state, state);
    }

    public Oauth2CodeVo toVo() {
        Oauth2CodeVo vo = new Oauth2CodeVo();
        vo.setCode(this.code);
        vo.setState(this.state);
        return vo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
