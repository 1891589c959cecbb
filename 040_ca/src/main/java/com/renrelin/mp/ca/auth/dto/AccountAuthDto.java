/*
 * Carries an account-name login request. It adds the required login name and inherits the password
 * and the common request fields through PasswordBaseDto.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 账号登录认证信息
 */
@Schema(title = "账号登录认证信息")
public class AccountAuthDto extends PasswordBaseDto {

    @Schema(title = "登录名")
    @NotBlank
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
