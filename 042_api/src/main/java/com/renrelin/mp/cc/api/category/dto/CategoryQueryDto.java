/*
 * Filter and paging input for listing categories. It inherits the paging fields from PageParam, so
 * one object carries both the filters and the page request.
 */
package com.renrelin.mp.cc.api.category.dto;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.cc.api.category.CategoryType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Every filter field may be left null; a null field does not filter.
 */
@Schema(title = "分类查询参数")
public class CategoryQueryDto extends PageParam {

    @Schema(title = "编码")
    private String code;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "分类类型")
    private CategoryType type;

    /**
     * The category views document the top level as 0, so 0 selects top-level categories while null
     * leaves the parent unfiltered.
     */
    @Schema(title = "父级分类id")
    private Long parentId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CategoryType getType() {
        return type;
    }

    public void setType(CategoryType type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
