/*
 * Request to issue a verification code during a password change; it pairs the ordinary generation
 * request with the change-password session token and is what VerifyCodeApi.changePasswordGenerate
 * receives under @Valid.
 */
package com.renrelin.mp.ca.verifycode.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * change password verify code dto
 */
public class ChangePasswordGenVerifyCodeDto {

    @NotNull
    @Schema(title = "生成验证码dto")
    private GenVerifyCodeDto genVerifyCodeDto;

    @Schema(title = "修改密码会话token")
    @NotBlank
    private String changePasswordToken;

    public GenVerifyCodeDto getGenVerifyCodeDto() {
        return genVerifyCodeDto;
    }

    public void setGenVerifyCodeDto(GenVerifyCodeDto genVerifyCodeDto) {
        this.genVerifyCodeDto = genVerifyCodeDto;
    }

    public String getChangePasswordToken() {
        return changePasswordToken;
    }

    public void setChangePasswordToken(String changePasswordToken) {
        this.changePasswordToken = changePasswordToken;
    }
}
