/*
 * Carries the move of one resource tree node to a new parent together with the new order of its
 * siblings; it is the @Valid input of ResourceApi.modifyResourceTree.
 */
package com.renrelin.mp.user.api.resource.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.Collection;

/*
 * @Description: 资源树修改参数
 */
@Schema(title = "资源树修改参数")
public class ResourceTreeModifyDto {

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
