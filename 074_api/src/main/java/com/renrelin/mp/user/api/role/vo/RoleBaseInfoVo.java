/*
 * Adds a role type name and a description to the simple role view.
 */
package com.renrelin.mp.user.api.role.vo;

import com.renrelin.mp.bc.auditlog.annotation.AuditLogSelectColumnResp;

import io.swagger.v3.oas.annotations.media.Schema;

public class RoleBaseInfoVo extends RoleSimpleInfoVo {

    /**
     * AuditLogSelectColumnResp gives the audit-log library a name and a comment for each field.
     * The name values equal the field names, so keep them in step when renaming.
     */
    @Schema(title = "所属角色类型名称")
    @AuditLogSelectColumnResp(name = "roleTypeName", comment = "所属角色类型名称")
    private String roleTypeName;

    @Schema(title = "描述")
    @AuditLogSelectColumnResp(name = "description", comment = "描述")
    private String description;


    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
