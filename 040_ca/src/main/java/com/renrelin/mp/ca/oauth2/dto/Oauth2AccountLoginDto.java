/*
 * Login request for the OAuth2 flow that uses a login name and a password, added to the parameters
 * inherited from Oauth2LoginDto. Bean validation rejects a user name or password that is null,
 * empty or only whitespace.
 */
package com.renrelin.mp.ca.oauth2.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * oauth2 账号登录
 */
@Schema(title = "OAuth2账号登录参数")
public class Oauth2AccountLoginDto extends Oauth2LoginDto {

    @Schema(title = "登录名")
    @NotBlank
    private String userName;

    @Schema(title = "密码")
    @NotBlank
    private String passWord;

    /**
     * The verify code and its unique id carry no constraint, so either may be null or blank and
     * the request still passes validation at this level.
     */
    @Schema(title = "验证码")
    private String verifyCode;

    @Schema(title = "验证码唯一码")
    private String uniqueId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
