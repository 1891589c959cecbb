/*
 * Common fields for creating a user. UserCreateDto, UserCreateForBindingDto, UserRegisterDto and
 * UserSyncDto extend it and add their own context. There are no validation annotations, so Bean
 * Validation checks none of these fields at this level, and each may be null or blank.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 创建用户的基础信息
 */
public class UserCreateBaseDto {

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    /**
     * Password as given in the request; this class applies no rule to it.
     */
    @Schema(title = "用户密码")
    private String password;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

    @Schema(title = "备注")
    private String remark;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
