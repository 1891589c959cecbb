/*
 * Models one menu in the XML configuration as a recursive tree. Each nested menu element becomes a
 * child MenuTreeNode, each tag element becomes a string in menuTags, and each pageResource element
 * becomes a resource code string. It implements TreeNode over its own type, with getChildren
 * exposing the next level. Menus refer to resources only through those code strings, not through
 * object links.
 */
package com.renrelin.mp.user.api.launch;

import com.renrelin.mp.user.api.menu.enums.MenuStatus;

import jakarta.validation.constraints.NotBlank;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源菜单配置中的菜单节点
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class MenuTreeNode implements TreeNode<MenuTreeNode> {

    /**
     * 编码
     */
    @XmlAttribute
    @NotBlank
    private String code;

    /**
     * 名称
     */
    @XmlAttribute
    private String name;

    /**
     * 状态
     */
    @XmlAttribute
    private MenuStatus status;

    /**
     * 图标
     */
    @XmlAttribute
    private String icon;

    /**
     * 备注
     */
    @XmlAttribute
    private String remark;

    /**
     * 标签集
     */
    @XmlElement(name = "tag")
    private List<String> menuTags;

    /**
     * 菜单关联的页面资源编码
     */
    @XmlElement(name = "pageResource")
    private List<String> pageResources = new ArrayList<>();

    /**
     * 子菜单
     */
    @XmlElement(name = "menu")
    private List<MenuTreeNode> children = new ArrayList<>();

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

    public MenuStatus getStatus() {
        return status;
    }

    public void setStatus(MenuStatus status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Unlike pageResources and children, menuTags has no initializer, so it is null for a menu
     * with no tag elements; callers must check for null before iterating.
     */
    public List<String> getMenuTags() {
        return menuTags;
    }

    public void setMenuTags(List<String> menuTags) {
        this.menuTags = menuTags;
    }

    /**
     * Returns the mutable list itself. Entries are resource codes exactly as written in the XML,
     * kept in document order, and duplicates are kept too.
     */
    public List<String> getPageResources() {
        return pageResources;
    }

    public void setPageResources(List<String> pageResources) {
        this.pageResources = pageResources;
    }

    /**
     * Children start as an empty list, so a leaf menu returns an empty list. Passing null to
     * setChildren replaces it with null.
     */
    public List<MenuTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<MenuTreeNode> children) {
        this.children = children;
    }
}
