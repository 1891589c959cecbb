/*
 * Paged, orderable user filters by login name, mobile and email, built on OrderPageParam. No role
 * ID field is present in this class.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 角色用户分页查询条件
 */
public class RoleUserPageBaseDto extends OrderPageParam {

    /**
     * All three filters are optional and unvalidated, so each may be null.
     */
    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "手机号")
    private String mobile;

    @Schema(title = "电子邮箱")
    private String email;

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
}
