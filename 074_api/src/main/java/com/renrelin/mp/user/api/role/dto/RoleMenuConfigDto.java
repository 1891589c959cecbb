/*
 * Base request holding the selected menu items that make up a role's function permissions,
 * extended by the bind and modify-bind requests.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 角色菜单配置
 */
public class RoleMenuConfigDto {
    @Schema(title = "勾选的菜单项信息(功能权限)")
    private List<RoleSelectedMenuItemDto> selectedMenuItems;

    public List<RoleSelectedMenuItemDto> getSelectedMenuItems() {
        return selectedMenuItems;
    }

    public void setSelectedMenuItems(List<RoleSelectedMenuItemDto> selectedMenuItems) {
        this.selectedMenuItems = selectedMenuItems;
    }
}
