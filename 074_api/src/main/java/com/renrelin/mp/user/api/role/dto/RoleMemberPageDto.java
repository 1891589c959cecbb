/*
 * Paged, orderable query for the members of one role. The paging and ordering fields come from
 * OrderPageParam, and this class adds a required roleId plus optional login-name and email
 * filters.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 角色成员分页查询条件
 */
public class RoleMemberPageDto extends OrderPageParam {

    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;

    /**
     * Has no constraint, so null or empty text passes validation.
     */
    @Schema(title = "用户登录名")
    private String userLoginName;

    @Schema(title = "电子邮箱")
    private String email;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
