/*
 * Holds the outcome of checking a user name in the forgotten-password flow. It carries a
 * change-password token of the kind ModifyPasswordDto takes, plus the user's mobile number and
 * email.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 忘记密码时校验用户名的结果：修改密码令牌及可接收验证码的手机号、邮箱
 */
public class VerifyUserNameDto {

    @Schema(title = "修改密码令牌")
    private String changePasswordToken;

    /**
     * No field has a constraint, so either contact field may be null.
     */
    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    public String getChangePasswordToken() {
        return changePasswordToken;
    }

    public void setChangePasswordToken(String changePasswordToken) {
        this.changePasswordToken = changePasswordToken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
