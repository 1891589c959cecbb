/*
 * Holds one menu item as a node of a recursive tree. The children field nests more nodes of this
 * same type, and resources lists the page resources linked to the item. Every field is read and
 * written through plain accessors, and Schema titles describe each one for API docs.
 */
package com.renrelin.mp.user.api.menu.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class MenuResourceTreeVo {
    @Schema(title = "菜单项ID")
    private Long id;

    @Schema(title = "菜单项编号")
    private String codeName;

    @Schema(title = "菜单项名称")
    private String name;

    @Schema(title = "菜单项图标")
    private String icon;

    /**
     * Nested submenu items. The setter keeps the caller's list reference, so later changes to that
     * list show here. The field stays null until it is set.
     */
    @Schema(title = "子菜单项")
    private List<MenuResourceTreeVo> children;

    @Schema(title = "关联页面资源")
    private List<MenuTreeResourceVo> resources;

    /**
     * This is a boxed Boolean, so it is null rather than false when visibility was never set.
     */
    @Schema(title = "菜单是否可见")
    private Boolean visibleFlag;

    public Boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(Boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<MenuResourceTreeVo> getChildren() {
        return children;
    }

    public void setChildren(List<MenuResourceTreeVo> children) {
        this.children = children;
    }

    public List<MenuTreeResourceVo> getResources() {
        return resources;
    }

    public void setResources(List<MenuTreeResourceVo> resources) {
        this.resources = resources;
    }
}
