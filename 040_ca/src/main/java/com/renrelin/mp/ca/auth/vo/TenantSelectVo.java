/*
 * Result of choosing a tenant, telling whether a role must still be picked and which roles are
 * candidates. needSelectRole defaults to false and roles starts null, so an untouched result means
 * no role choice is needed.
 */
package com.renrelin.mp.ca.auth.vo;

import com.renrelin.mp.ca.auth.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class TenantSelectVo {
    @Schema(title = "是否需要选择角色，true需要，false不需要")
    private boolean needSelectRole = false;

    @Schema(title = "候选角色信息")
    private List<IdNameDto> roles;

    public boolean isNeedSelectRole() {
        return needSelectRole;
    }

    public void setNeedSelectRole(boolean needSelectRole) {
        this.needSelectRole = needSelectRole;
    }

    public List<IdNameDto> getRoles() {
        return roles;
    }

    public void setRoles(List<IdNameDto> roles) {
        this.roles = roles;
    }
}
