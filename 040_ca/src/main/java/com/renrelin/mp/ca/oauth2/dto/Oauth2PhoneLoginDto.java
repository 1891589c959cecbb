/*
 * Login request for the OAuth2 flow by mobile number, extending Oauth2LoginDto. Only the mobile
 * number must be non-blank. Password, verify code and unique id are all optional, so one request
 * type can carry either credential.
 */
package com.renrelin.mp.ca.oauth2.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * oauth2 手机号登录
 */
@Schema(title = "OAuth2手机号登录参数")
public class Oauth2PhoneLoginDto extends Oauth2LoginDto {

    @Schema(title = "手机号")
    @NotBlank
    private String mobile;

    /**
     * Its schema ties it to MOBILE_PASSWORD logins, but it has no constraint and may be absent on
     * any request.
     */
    @Schema(title = "密码（MOBILE_PASSWORD时）")
    private String passWord;

    @Schema(title = "验证码")
    private String verifyCode;

    @Schema(title = "验证码唯一码")
    private String uniqueId;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
