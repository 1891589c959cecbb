/*
 * Parameters shared by OAuth2 client requests. Validation requires the client id to be non-null.
 * The state string is optional; its schema says it is passed back unchanged when the token is
 * exchanged.
 */
package com.renrelin.mp.ca.oauth2.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * oauth2 客户端请求的公共参数
 */
@Schema(title = "OAuth2基础参数")
public class Oauth2BaseDto {

    @Schema(title = "客户端ID")
    @NotNull
    private Long clientId;

    @Schema(title = "客户端state，换取token时原样传回")
    private String state;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
