/*
 * Returns an OAuth2 authorization code together with the state string the client supplied, so the
 * client can match this reply to its own request.
 */
package com.renrelin.mp.ca.oauth2;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * oauth2 授权码
 */
public class Oauth2CodeVo {

    @Schema(title = "授权码")
    private String code;

    @Schema(title = "客户端传入的state")
    private String state;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
