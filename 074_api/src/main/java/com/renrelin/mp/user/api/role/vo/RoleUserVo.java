/*
 * One role-user pairing that holds both the role's ID and its code next to the user ID. No field
 * is validated.
 */
package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 角色和用户
 */
public class RoleUserVo {

    @Schema(title = "角色ID")
    private Long roleId;

    @Schema(title = "角色编号")
    private String roleCode;

    @Schema(title = "用户ID")
    private Long userId;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
