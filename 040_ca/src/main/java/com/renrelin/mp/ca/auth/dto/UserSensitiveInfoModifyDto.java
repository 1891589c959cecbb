/*
 * Carries a change of a user's mobile number or email, together with the verification code that
 * authorizes the change.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 修改用户敏感信息（手机号或邮箱），需先通过敏感操作验证
 */
@Schema(title = "用户敏感信息修改")
public class UserSensitiveInfoModifyDto {

    /**
     * Neither new value is required, so a request may carry one, both or neither. The class does
     * not enforce that at least one is present.
     */
    @Schema(title = "新手机号")
    private String mobile;

    @Schema(title = "新邮箱")
    private String email;

    @Schema(title = "验证码唯一码")
    @NotBlank
    private String uniqueId;

    @Schema(title = "验证码")
    @NotBlank
    private String verifyCode;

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

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
