/*
 * Node of the resource tree shown when choosing resources for an application template. Each node
 * carries its identity, ResourceType and a selected flag, and children holds nodes of this same
 * type, so the tree nests to any depth.
 */
package com.renrelin.mp.user.api.apptemplate.vo;

import com.renrelin.mp.user.api.resource.enums.ResourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 应用模板资源选择树
 */
public class AppTemplateSelectResourceTreeVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "资源类型")
    private ResourceType resourceType;

    /**
     * Primitive boolean, so it defaults to false and can never be null; an unset node reads as not
     * selected.
     */
    @Schema(title = "是否已选择")
    private boolean selected;

    /**
     * Null until set rather than an empty list, so code walking the tree must check before
     * iterating.
     */
    @Schema(title = "子节点")
    private List<AppTemplateSelectResourceTreeVo> children;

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

    public ResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<AppTemplateSelectResourceTreeVo> getChildren() {
        return children;
    }

    public void setChildren(List<AppTemplateSelectResourceTreeVo> children) {
        this.children = children;
    }
}
