/*
 * Login-name-and-password login request on top of BaseLoginBindingDto. Neither field has a
 * validation annotation, so Bean Validation does not stop null or blank values here.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 账号密码登录
 */
public class UserLoginDto extends BaseLoginBindingDto {

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "用户密码")
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
