/*
 * Generic tree node with id, parentId, name and a children list whose element type T is chosen by
 * the subclass or caller, so children need not be TreeNodeVo themselves.
 */
package com.renrelin.mp.user.api.common.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 树节点
 */
public class TreeNodeVo<T> {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "父级ID")
    private Long parentId;

    @Schema(title = "名称")
    private String name;

    /**
     * Null until set, so code walking the tree must check before iterating.
     */
    @Schema(title = "子节点")
    private List<T> children;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getChildren() {
        return children;
    }

    public void setChildren(List<T> children) {
        this.children = children;
    }
}
