/*
 * One flow category row returned by list and page queries. It carries the parent's id and name
 * next to the category's own fields, so a client can show the parent without a second lookup. The
 * same type nests in children for tree pages.
 */
package com.renrelin.mp.flow.api.category.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 流程分类列表行. 树状分页查询时children装下级分类, 其它查询时为空.
 */
public class FlowCategoryListVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编码")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "上级分类ID")
    private Long parentId;

    /**
     * Filled separately from parentId; may be null for top-level categories.
     */
    @Schema(title = "上级分类名称")
    private String parentName;

    @Schema(title = "排序")
    private Integer sortOrder;

    /**
     * Has no initializer, so it stays null until set; callers must check for null before adding.
     */
    @Schema(title = "下级分类")
    private List<FlowCategoryListVo> children;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Returns the stored list itself, so changes through it change this row.
     */
    public List<FlowCategoryListVo> getChildren() {
        return children;
    }

    public void setChildren(List<FlowCategoryListVo> children) {
        this.children = children;
    }
}
