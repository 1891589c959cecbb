/*
 * Request to bind a role to an app instance. It carries the inherited menu selection, and both IDs
 * are required.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 绑定应用实例
 */
public class RoleAppInstanceBindDto extends RoleMenuConfigDto {
    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;
    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
