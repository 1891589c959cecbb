/*
 * Carries a logged-in user's password change that is proved by a verification code. The new
 * password and its confirmation come from ChangePasswordDto, and this class adds the code, its
 * unique id and its type.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 登录用户凭验证码修改密码
 */
@Schema(title = "登录用户凭验证码修改密码")
public class LoginUserChangePasswordByVerifyCodeDto extends ChangePasswordDto {

    /**
     * All three added fields are required, so validation rejects any request that lacks the code's
     * unique id, the code itself or its type.
     */
    @Schema(title = "验证码唯一码")
    @NotBlank
    private String uniqueId;

    @Schema(title = "验证码")
    @NotBlank
    private String verifyCode;

    @Schema(title = "验证码类型")
    @NotNull
    private VerifyCodeType verifyType;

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

    public VerifyCodeType getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(VerifyCodeType verifyType) {
        this.verifyType = verifyType;
    }
}
