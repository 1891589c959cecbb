/*
 * Query for listAllMemberEntityIds that names a role and a member type whose member entity IDs are
 * to be listed.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.user.api.role.enums.RoleMemberType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 查询已经选择的成员
 */
public class RoleListSelectedMemberDto {
    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;
    @NotNull
    @Schema(title = "成员类型")
    private RoleMemberType memberType;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public RoleMemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(RoleMemberType memberType) {
        this.memberType = memberType;
    }
}
