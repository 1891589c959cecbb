/*
 * Table-shaped data for exporting role permissions: the role names, the deepest menu level, and
 * rows of untyped cells.
 */
package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 角色权限导出数据
 */
public class RoleMenuExportVo {

    @Schema(title = "角色名称")
    private List<String> roleNames;

    /**
     * A primitive int, so it reads 0 when never set rather than null.
     */
    @Schema(title = "菜单最大层级")
    private int maxMenuLevel;

    /**
     * Each inner list is one row. The cells are typed as Object, so readers must check their
     * types.
     */
    @Schema(title = "数据行")
    private List<List<Object>> dataList;

    public List<String> getRoleNames() {
        return roleNames;
    }

    public void setRoleNames(List<String> roleNames) {
        this.roleNames = roleNames;
    }

    public int getMaxMenuLevel() {
        return maxMenuLevel;
    }

    public void setMaxMenuLevel(int maxMenuLevel) {
        this.maxMenuLevel = maxMenuLevel;
    }

    public List<List<Object>> getDataList() {
        return dataList;
    }

    public void setDataList(List<List<Object>> dataList) {
        this.dataList = dataList;
    }
}
