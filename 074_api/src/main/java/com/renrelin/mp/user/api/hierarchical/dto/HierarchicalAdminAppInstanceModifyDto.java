/*
 * Request that sets the menu-item permissions of one hierarchical administrator's application
 * instance record, identified by the required id.
 */
package com.renrelin.mp.user.api.hierarchical.dto;

import com.renrelin.mp.user.api.role.dto.RoleSelectedMenuItemDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 修改分级管理员的应用实例授权
 */
public class HierarchicalAdminAppInstanceModifyDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    @Valid
    @Schema(title = "勾选的菜单项信息(功能权限)")
    private List<RoleSelectedMenuItemDto> selectedMenuItems;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<RoleSelectedMenuItemDto> getSelectedMenuItems() {
        return selectedMenuItems;
    }

    public void setSelectedMenuItems(List<RoleSelectedMenuItemDto> selectedMenuItems) {
        this.selectedMenuItems = selectedMenuItems;
    }
}
