/*
 * Models one node of the menu tree returned at login: the menu's own fields, its child menu nodes
 * and the page resources linked to it. Nodes nest through children, so a whole tree is reached
 * from its root nodes. clearEmptyRole walks the tree depth first and removes, at every level, each
 * resource whose role list is null or empty. It changes the nodes in place.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nColumnDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class LoginMenuResourceTreeVo {
    @Schema(title = "菜单项ID")
    private Long id;
    @Schema(title = "菜单项编号")
    private String codeName;
    @Schema(title = "菜单项名称")
    private String name;
    @Schema(title = "菜单项图标")
    private String icon;
    @Schema(title = "备注信息")
    private String remark;
    @Schema(title = "缩略图")
    private String thumbnail;
    @Schema(title = "标签集")
    private List<String> menuTags;
    @Schema(title = "子菜单项")
    private List<LoginMenuResourceTreeVo> children;
    @Schema(title = "关联页面资源")
    private List<LoginMenuTreeResourceVo> resources;
    @NotEmpty
    @Schema(title = "国际化字段列表")
    private List<BusinessI18nColumnDto> i18nList;
    /**
     * A Boolean wrapper, so besides true and false it can be null when no visibility was set.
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public List<String> getMenuTags() {
        return menuTags;
    }

    public void setMenuTags(List<String> menuTags) {
        this.menuTags = menuTags;
    }

    public List<LoginMenuResourceTreeVo> getChildren() {
        return children;
    }

    public void setChildren(List<LoginMenuResourceTreeVo> children) {
        this.children = children;
    }

    public List<LoginMenuTreeResourceVo> getResources() {
        return resources;
    }

    public void setResources(List<LoginMenuTreeResourceVo> resources) {
        this.resources = resources;
    }

    /**
     * 递归移除没有角色的资源
     */
    public void clearEmptyRole() {
        // A null or empty resource list is skipped, so null stays null instead of becoming an
        // empty list.
        if (!CollectionUtils.isEmpty(getResources())) {
            // Builds a new list instead of removing from the old one, so the list this node held
            // before is left unchanged. For resources A with roles [r1], B with roles [] and C
            // with null roles, only A remains.
            setResources(getResources().stream().filter(r -> !CollectionUtils.isEmpty(r.getRoles())).collect(Collectors.toList()));
        }
        // Recursion still runs when every resource of this node was removed. Menu nodes themselves
        // are never removed from their parent; only their resources are filtered.
        if (!CollectionUtils.isEmpty(getChildren())) {
            for (LoginMenuResourceTreeVo child : getChildren()) {
                // Each child prunes its own subtree. children must form a tree without cycles, or
                // the recursion never ends.
                child.clearEmptyRole();
            }
        }
    }
}
