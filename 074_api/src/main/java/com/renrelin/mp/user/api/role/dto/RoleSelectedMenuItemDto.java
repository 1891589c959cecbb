/*
 * Describes one checked node of the role menu tree: the node's own id, the menu it belongs to, and
 * its node type. These match the id, menuId and type fields of RoleMenuConfigTreeVo.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.user.api.role.enums.RoleMenuConfigTreeNodeType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class RoleSelectedMenuItemDto {

    /**
     * The NotNull rules only take effect where Jakarta Bean Validation runs on this object; the
     * setters themselves accept null.
     */
    @NotNull
    @Schema(title = "勾选的菜单/资源ID")
    private Long id;

    @NotNull
    @Schema(title = "勾选的菜单/资源的关联菜单")
    private Long menuId;

    @NotNull
    @Schema(title = "节点类型")
    private RoleMenuConfigTreeNodeType type;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public RoleMenuConfigTreeNodeType getType() {
        return type;
    }

    public void setType(RoleMenuConfigTreeNodeType type) {
        this.type = type;
    }
}
