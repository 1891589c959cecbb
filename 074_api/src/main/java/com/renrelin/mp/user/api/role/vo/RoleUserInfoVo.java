/*
 * Output view of a user in a role context, holding the user's ID, login name, name, email and
 * status.
 */
package com.renrelin.mp.user.api.role.vo;

import com.renrelin.mp.user.api.user.enums.UserStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 角色用户信息
 */
public class RoleUserInfoVo {

    /**
     * Holds the user ID. RoleUserMemberVo, by contrast, keeps a separate userId and memberId.
     */
    @Schema(title = "用户ID")
    private Long id;

    @Schema(title = "登录名")
    private String loginName;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "电子邮箱")
    private String email;

    /**
     * Typed by UserStatus from the user package, so this view depends on that enum's constants.
     */
    @Schema(title = "状态")
    private UserStatus status;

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
