/*
 * Role held by a departing employee, adding role id, code and name to the receiver fields of
 * HandoverBaseVo. Unlike HandoverDutyVo it has no org unit and no IdNameVo conversion.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 离职员工持有的角色
 */
@Schema(title = "交接角色")
public class HandoverRoleVo extends HandoverBaseVo {

    /**
     * No field is validated, so roleId can be null.
     */
    @Schema(title = "角色ID")
    private Long roleId;

    @Schema(title = "角色编码")
    private String roleCode;

    @Schema(title = "角色名称")
    private String roleName;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
