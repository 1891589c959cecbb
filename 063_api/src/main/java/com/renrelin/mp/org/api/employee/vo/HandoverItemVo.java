/*
 * Lists what a leaving employee still holds: roles, and organisational units that each carry the
 * duties held in that unit. Both lists are null until set.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class HandoverItemVo {
    @Schema(title = "离职员工持有的角色")
    private List<HandoverRoleVo> roles;
    @Schema(title = "离职员工持有的组织单元")
    private List<HandoverOrgUnitVo> orgUnits;

    public List<HandoverRoleVo> getRoles() {
        return roles;
    }

    public void setRoles(List<HandoverRoleVo> roles) {
        this.roles = roles;
    }

    public List<HandoverOrgUnitVo> getOrgUnits() {
        return orgUnits;
    }

    public void setOrgUnits(List<HandoverOrgUnitVo> orgUnits) {
        this.orgUnits = orgUnits;
    }
}
