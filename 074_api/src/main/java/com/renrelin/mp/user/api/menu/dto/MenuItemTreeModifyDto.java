/*
 * Requests that one menu item be moved under a new parent and reordered among the siblings it ends
 * up with. All three fields are required when the object is validated.
 */
package com.renrelin.mp.user.api.menu.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.Collection;

/**
 * 菜单树调整
 */
public class MenuItemTreeModifyDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    @NotNull
    @Schema(title = "新的父级菜单id，如果移到最顶层，此处为0")
    private Long newParentId;

    @NotEmpty
    @Schema(title = "当前节点调整后，所在同层级的所有节点的id列表，按此排序")
    private Collection<Long> sameLevelSortedIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNewParentId() {
        return newParentId;
    }

    public void setNewParentId(Long newParentId) {
        this.newParentId = newParentId;
    }

    public Collection<Long> getSameLevelSortedIds() {
        return sameLevelSortedIds;
    }

    public void setSameLevelSortedIds(Collection<Long> sameLevelSortedIds) {
        this.sameLevelSortedIds = sameLevelSortedIds;
    }
}
