/*
 * Carries a mobile login request. It adds the required phone number and inherits the password and
 * the common request fields through PasswordBaseDto.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 手机登录认证信息：MOBILE 用短信验证码，MOBILE_PASSWORD 用密码
 */
@Schema(title = "手机登录认证信息")
public class MobileAuthDto extends PasswordBaseDto {

    @Schema(title = "手机号")
    @NotBlank
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
