/*
 * Adds a password field to the common request fields of AuthDto. The field has no validation
 * constraint, so it may arrive null.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 带密码的认证请求（账号、手机密码、邮箱密码登录）
 */
public class PasswordBaseDto extends AuthDto {

    @Schema(title = "用户密码")
    private String passWord;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
