/*
 * Request for assigning an app instance to a hierarchical admin, adding the admin and instance ids
 * to whatever RoleMenuConfigDto carries.
 */
package com.renrelin.mp.user.api.hierarchical.dto;

import com.renrelin.mp.user.api.role.dto.RoleMenuConfigDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 分级管理员分配权限
 */
public class HierarchicalAdminAppInstanceBindDto extends RoleMenuConfigDto {

    @NotNull
    @Schema(title = "管理员ID")
    private Long adminId;

    @NotNull
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    public Long getAdminId() {
        return adminId;
    }

    public void setAdminId(Long adminId) {
        this.adminId = adminId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
