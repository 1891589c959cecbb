/*
 * Login settings sent to a client: which login method applies and the address of its login page.
 * The two-argument constructor fills both fields at once. With the empty constructor, both stay
 * null until their setters are called.
 */
package com.renrelin.mp.ca.auth.vo;

import com.renrelin.mp.ca.auth.enums.LoginType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 登录设置
 */
public class LoginSettingVo {

    @Schema(title = "登录方式")
    private LoginType loginType;

    @Schema(title = "登录地址")
    private String loginUrl;

    public LoginSettingVo() {
    }

    public LoginSettingVo(LoginType loginType, String loginUrl) {
        this.loginType = loginType;
        this.loginUrl = loginUrl;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
