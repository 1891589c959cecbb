/*
 * Response node of a resource tree. Each node holds its own ID, code, name and type, plus parentId
 * and a children list of the same type, so a whole hierarchy nests in one object. The class only
 * stores data; it does no linking, filtering or ordering of nodes.
 */
package com.renrelin.mp.user.api.resource.vo;

import com.renrelin.mp.user.api.resource.enums.ResourceType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 启用的资源树
 */
public class EnabledResourceTreeVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "父级ID")
    private Long parentId;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "资源类型")
    private ResourceType resourceType;

    /**
     * Has no initializer, so it stays null unless set. Readers should treat both null and an empty
     * list as a leaf.
     */
    @Schema(title = "子节点")
    private List<EnabledResourceTreeVo> children;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public List<EnabledResourceTreeVo> getChildren() {
        return children;
    }

    public void setChildren(List<EnabledResourceTreeVo> children) {
        this.children = children;
    }
}
