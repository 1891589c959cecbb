/*
 * Returns an OAuth2 client's id, secret and name. The class itself does not enforce the one-time
 * rule on the secret; it is up to the code that fills it to leave clientSecret null outside
 * creation.
 */
package com.renrelin.mp.ca.oauth2.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * oauth2 客户端；clientSecret 只在创建时返回明文
 */
public class Oauth2ClientVo {

    @Schema(title = "客户端ID")
    private Long clientId;

    @Schema(title = "客户端密钥")
    private String clientSecret;

    @Schema(title = "客户端名称")
    private String name;

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
