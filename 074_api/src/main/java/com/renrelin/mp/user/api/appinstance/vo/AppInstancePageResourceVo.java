/*
 * Describes one page resource of an app instance as a tree node: its id and name, nested child
 * pages of the same type, and the page element resources that belong to it.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 应用实例页面资源信息
 */
public class AppInstancePageResourceVo {
    /**
     * id
     */
    @Schema(title = "id")
    private Long id;

    /**
     * 名称
     */
    @Schema(title = "名称")
    private String name;

    /**
     * 子页面资源
     */
    @Schema(title = "子页面资源")
    private List<AppInstancePageResourceVo> children;

    /**
     * 下属页面元素资源
     */
    @Schema(title = "下属页面元素资源")
    private List<AppInstanceElementResourceVo> elements;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Neither list has a default value, so children and elements stay null until set. Recursive
     * walks over the tree must treat null like an empty list.
     */
    public List<AppInstancePageResourceVo> getChildren() {
        return children;
    }

    public void setChildren(List<AppInstancePageResourceVo> children) {
        this.children = children;
    }

    public List<AppInstanceElementResourceVo> getElements() {
        return elements;
    }

    public void setElements(List<AppInstanceElementResourceVo> elements) {
        this.elements = elements;
    }
}
