/*
 * Request that pairs one member entity and its member type with the list of roles to add it to.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.user.api.role.enums.RoleMemberType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class RoleBatchAddDto {

    /**
     * Both scalar fields are required, and memberType tells the receiver which kind of member
     * entityId refers to.
     */
    @NotNull
    @Schema(title = "成员对象ID")
    private Long entityId;

    @NotNull
    @Schema(title = "成员类型")
    private RoleMemberType memberType;

    @NotNull
    @NotEmpty
    @Schema(title = "角色ID")
    private List<Long> roleIds;

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public RoleMemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(RoleMemberType memberType) {
        this.memberType = memberType;
    }

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }
}
