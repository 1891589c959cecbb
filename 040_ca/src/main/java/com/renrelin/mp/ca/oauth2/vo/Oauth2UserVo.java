/*
 * User profile returned to OAuth2 clients: id, login name, display name, mobile, email and status.
 * It is a plain bean with no checks, so any field that was never set stays null.
 */
package com.renrelin.mp.ca.oauth2.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * oauth2 用户信息
 */
public class Oauth2UserVo {

    @Schema(title = "用户ID")
    private Long id;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "邮箱")
    private String email;

    /**
     * The status is a free string rather than an enum. Its allowed values are not fixed by this
     * class, and it can only be compared as text.
     */
    @Schema(title = "用户状态")
    private String status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
