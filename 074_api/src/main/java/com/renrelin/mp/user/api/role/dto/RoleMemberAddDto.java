/*
 * Request used by addRoleMembers to add several member entities of one member type to one role.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.user.api.role.enums.RoleMemberType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 添加角色成员
 */
public class RoleMemberAddDto {
    /**
     * Mirror of RoleBatchAddDto: here the role is fixed and the member entities vary.
     */
    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;
    @NotNull
    @Schema(title = "成员类型")
    private RoleMemberType memberType;
    @NotEmpty
    @Schema(title = "成员对象ID")
    private List<Long> memberEntityIds;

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

    public List<Long> getMemberEntityIds() {
        return memberEntityIds;
    }

    public void setMemberEntityIds(List<Long> memberEntityIds) {
        this.memberEntityIds = memberEntityIds;
    }
}
