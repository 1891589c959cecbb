/*
 * Carries an email login request. It adds the required email and inherits the password and the
 * common request fields through PasswordBaseDto.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 邮箱登录认证信息：EMAIL 用邮件验证码，EMAIL_PASSWORD 用密码
 */
@Schema(title = "邮箱登录认证信息")
public class EmailAuthDto extends PasswordBaseDto {

    @Schema(title = "邮箱")
    @NotBlank
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
