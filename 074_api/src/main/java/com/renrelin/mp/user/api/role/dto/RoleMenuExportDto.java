/*
 * Filter for exportRoleMenuData. The schema titles say code and name are fuzzy matches while app
 * instance, role type and the protected flag are exact matches. The class has no constraints, and
 * the API method does not mark it @Valid.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 角色导出数据传输类
 */
public class RoleMenuExportDto {
    @Schema(title = "编码, 模糊查询")
    private String codeName;
    @Schema(title = "名称, 模糊查询")
    private String name;
    @Schema(title = "应用实例ID, 精确查询")
    private Long appInstanceId;
    @Schema(title = "角色类型, 精确查询")
    private String roleType;
    /**
     * A boxed Boolean has three states: true, false, or null when the flag is left unset.
     */
    @Schema(title = "是否受保护, 精确查询")
    private Boolean systemProtected;
    /**
     * Unlike the other fields, its title gives no match mode.
     */
    @Schema(title = "分级授权所属组织ID")
    private Long hierarchicalOrgId;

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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public Boolean getSystemProtected() {
        return systemProtected;
    }

    public void setSystemProtected(Boolean systemProtected) {
        this.systemProtected = systemProtected;
    }

    public Long getHierarchicalOrgId() {
        return hierarchicalOrgId;
    }

    public void setHierarchicalOrgId(Long hierarchicalOrgId) {
        this.hierarchicalOrgId = hierarchicalOrgId;
    }
}
