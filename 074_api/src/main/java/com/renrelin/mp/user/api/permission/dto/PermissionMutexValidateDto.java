/*
 * Carries the role IDs to check for mutual exclusion. Unlike PermissionApplyCreateDto, the list
 * has no constraint and may be null or empty.
 */
package com.renrelin.mp.user.api.permission.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 角色互斥校验
 */
public class PermissionMutexValidateDto {

    @Schema(title = "角色ID")
    private List<Long> roleIds;

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
