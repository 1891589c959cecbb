/*
 * Carries a self-registration request. It holds the tenant, app and device ids inherited from
 * AuthBaseDto, a mobile number or an email, the password and its confirmation, and a verification
 * code with its unique id and type.
 */
package com.renrelin.mp.ca.auth.dto;

import com.renrelin.mp.ca.verifycode.VerifyCodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 注册信息，注册后即登录
 */
@Schema(title = "注册信息")
public class RegisterDto extends AuthBaseDto {

    /**
     * Mobile and email carry no constraint, so either or both may be null. The class itself does
     * not require that one of them be present.
     */
    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    /**
     * Password and confirmation must both be non-blank. This class does not check that they match.
     */
    @Schema(title = "密码")
    @NotBlank
    private String password;

    @Schema(title = "确认密码")
    @NotBlank
    private String confirmPassword;

    /**
     * The unique id, the code and the type are all required, so a registration cannot pass
     * validation without a verification code.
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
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

    public VerifyCodeType getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(VerifyCodeType verifyType) {
        this.verifyType = verifyType;
    }
}
