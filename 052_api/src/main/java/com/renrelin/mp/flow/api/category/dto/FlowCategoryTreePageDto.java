/*
 * Query for a page of flow categories shaped as a tree, filtered by partial code and name. Unlike
 * FlowCategoryPageDto it extends PageParam and carries no tenant id.
 */
package com.renrelin.mp.flow.api.category.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 树状分页查询流程分类: 按顶级分类分页, 每个顶级分类带其匹配的下级.
 */
public class FlowCategoryTreePageDto extends PageParam {

    /**
     * Null means no filter on code.
     */
    @Schema(title = "编码, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
