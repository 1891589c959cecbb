/*
 * Request body holding the editable fields of a flow category, without codeName, so an update
 * cannot change the code. It is validated on its own and then copied into FlowCategoryModifyDto.
 */
package com.renrelin.mp.flow.api.category.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

/**
 * 修改流程分类时可修改的字段, 不含ID(ID由路径给出, 见FlowCategoryModifyDto.fromFlowCategoryModifyBaseDto).
 */
public class FlowCategoryModifyBaseDto {

    /**
     * Null and "" are rejected; whitespace-only names pass.
     */
    @NotEmpty
    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * May be null; no check here that the parent differs from the category itself.
     */
    @Schema(title = "上级分类ID, 为空时为顶级分类")
    private Long parentId;

    @Schema(title = "排序")
    private Integer sortOrder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
