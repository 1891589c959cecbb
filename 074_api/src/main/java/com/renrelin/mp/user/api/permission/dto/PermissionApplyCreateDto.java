/*
 * Requests roles for a user. Validation requires a user ID and at least one role ID.
 */
package com.renrelin.mp.user.api.permission.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 权限申请
 */
public class PermissionApplyCreateDto {

    @NotNull
    @Schema(title = "用户ID")
    private Long userId;

    @NotEmpty
    @Schema(title = "申请的角色ID")
    private List<Long> roleIds;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
