/*
 * Request to create an OAuth2 client. Its only field is the client name, which validation rejects
 * when null, empty or only whitespace.
 */
package com.renrelin.mp.ca.oauth2.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * oauth2 客户端创建
 */
@Schema(title = "OAuth2客户端创建参数")
public class Oauth2ClientCreateDto {

    @Schema(title = "客户端名称")
    @NotBlank
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
