/*
 * Carries the resources and menus offered when a form is assigned to menus, split into group-level
 * and individual lists, plus the candidate parent menus. Each list starts as an empty ArrayList,
 * so a fresh instance returns empty lists, not null, from every getter.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单分配菜单新增时查询资源及菜单
 */
public class AppFormPageResourceMenuVo {
    private List<AppFormPageResourceVo> groupResources = new ArrayList<>();
    private List<AppFormPageResourceVo> resources = new ArrayList<>();
    private List<AppFormPageMenuVo> groupMenus = new ArrayList<>();
    private List<AppFormPageMenuVo> menus = new ArrayList<>();
    private List<AppFormPageMenuVo> parentMenus = new ArrayList<>();

    public List<AppFormPageResourceVo> getGroupResources() {
        return groupResources;
    }

    /**
     * Each setter stores the given list as it is, so passing null here makes the matching getter
     * return null despite the empty default.
     */
    public void setGroupResources(List<AppFormPageResourceVo> groupResources) {
        this.groupResources = groupResources;
    }

    public List<AppFormPageResourceVo> getResources() {
        return resources;
    }

    public void setResources(List<AppFormPageResourceVo> resources) {
        this.resources = resources;
    }

    public List<AppFormPageMenuVo> getGroupMenus() {
        return groupMenus;
    }

    public void setGroupMenus(List<AppFormPageMenuVo> groupMenus) {
        this.groupMenus = groupMenus;
    }

    public List<AppFormPageMenuVo> getMenus() {
        return menus;
    }

    public void setMenus(List<AppFormPageMenuVo> menus) {
        this.menus = menus;
    }

    public List<AppFormPageMenuVo> getParentMenus() {
        return parentMenus;
    }

    public void setParentMenus(List<AppFormPageMenuVo> parentMenus) {
        this.parentMenus = parentMenus;
    }
}
