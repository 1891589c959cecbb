/*
 * Role view with status, plus the role's menu configuration tree given as a list of root nodes.
 */
package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class RoleWithMenuInfoVo extends RoleInfoVo {

    @Schema(title = "菜单配置")
    private List<RoleMenuConfigTreeVo> menuConfigTree = new ArrayList<>();


    public List<RoleMenuConfigTreeVo> getMenuConfigTree() {
        return menuConfigTree;
    }

    public void setMenuConfigTree(List<RoleMenuConfigTreeVo> menuConfigTree) {
        this.menuConfigTree = menuConfigTree;
    }
}
