/*
 * Extends the token payload with the same role-selection fields as the tenant selection result. A
 * tenant switch can therefore return a new token together with whether a role must still be chosen
 * and the candidate roles.
 */
package com.renrelin.mp.ca.auth.vo;

import com.renrelin.mp.ca.auth.dto.IdNameDto;
import com.renrelin.mp.ca.auth.dto.TokenDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class TenantSwitchVo extends TokenDto {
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
