/*
 * Update command carrying the id with the editable fields, built from a path id and a validated
 * base body.
 */
package com.renrelin.mp.flow.api.category.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改流程分类: 可修改字段加上必填的ID.
 */
public class FlowCategoryModifyDto extends FlowCategoryModifyBaseDto {

    /**
     * Always non-null when built by fromFlowCategoryModifyBaseDto, since that takes a primitive
     * long.
     */
    @NotNull
    @Schema(title = "ID")
    private Long id;

    /**
     * 由路径中的ID与请求体组装修改对象, 字段按引用复制. 基类新增字段时须在此一并复制.
     */
    public static FlowCategoryModifyDto fromFlowCategoryModifyBaseDto(long id, FlowCategoryModifyBaseDto baseDto) {
        // baseDto must not be null; each of its getters is called.
        FlowCategoryModifyDto dto = new FlowCategoryModifyDto();
        dto.setId(id);
        dto.setName(baseDto.getName());
        dto.setDescription(baseDto.getDescription());
        dto.setParentId(baseDto.getParentId());
        dto.setSortOrder(baseDto.getSortOrder());
        return dto;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
