/*
 * Represents one page resource inside a menu tree response, with its two paths and the page
 * elements beneath it held as MenuTreeElementVo entries.
 */
package com.renrelin.mp.user.api.menu.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 菜单树中的页面资源
 */
public class MenuTreeResourceVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    /**
     * accessPath and resourcePath are distinct values that match the accessPath and resourcePath
     * attributes on ResourceTreeNode; neither is derived from the other here.
     */
    @Schema(title = "访问路径")
    private String accessPath;

    @Schema(title = "页面路径")
    private String resourcePath;

    /**
     * elements has no initializer, unlike ResourceTreeNode.elements, so a resource built without
     * elements returns null rather than an empty list.
     */
    @Schema(title = "下属页面元素资源")
    private List<MenuTreeElementVo> elements;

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

    public String getAccessPath() {
        return accessPath;
    }

    public void setAccessPath(String accessPath) {
        this.accessPath = accessPath;
    }

    public String getResourcePath() {
        return resourcePath;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }

    public List<MenuTreeElementVo> getElements() {
        return elements;
    }

    public void setElements(List<MenuTreeElementVo> elements) {
        this.elements = elements;
    }
}
