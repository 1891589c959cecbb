/*
 * Filter for exporting user roles. Per the schema titles, login name, mobile and email are matched
 * fuzzily and status exactly.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 用户权限导出条件
 */
public class UserRoleExportDto {

    /**
     * No field is validated, so any filter may be null.
     */
    @Schema(title = "登录名, 模糊查询")
    private String loginName;

    @Schema(title = "手机号, 模糊查询")
    private String mobile;

    @Schema(title = "邮箱, 模糊查询")
    private String email;

    @Schema(title = "状态, 精确匹配")
    private UserStatus status;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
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

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }
}
