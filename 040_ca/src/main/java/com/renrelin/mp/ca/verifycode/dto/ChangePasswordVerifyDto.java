/*
 * Request to check a code during a password change. By extending VerifyCodeDto it also carries
 * type and uniqueId, whose inherited constraints are validated together with the two fields here
 * when changePassWordVerify receives it under @Valid.
 */
package com.renrelin.mp.ca.verifycode.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * change password
 */
public class ChangePasswordVerifyDto extends VerifyCodeDto {
    @Schema(title = "校验码")
    @NotBlank
    private String verifyCode;

    @Schema(title = "修改密码会话token")
    @NotBlank
    private String changePasswordToken;

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getChangePasswordToken() {
        return changePasswordToken;
    }

    public void setChangePasswordToken(String changePasswordToken) {
        this.changePasswordToken = changePasswordToken;
    }
}
