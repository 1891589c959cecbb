/*
 * Full role modification request: the base fields plus a required id.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改角色(含ID)
 */
public class RoleModifyDto extends RoleModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies the id and the three base fields one at a time. A field added to RoleModifyBaseDto is
     * lost unless it is also copied here, and a null argument throws NullPointerException.
     */
    public static RoleModifyDto fromRoleModifyBaseDto(long id, RoleModifyBaseDto roleModifyBaseDto) {
        RoleModifyDto roleModifyDto = new RoleModifyDto();
        roleModifyDto.setId(id);
        roleModifyDto.setName(roleModifyBaseDto.getName());
        roleModifyDto.setDescription(roleModifyBaseDto.getDescription());
        roleModifyDto.setRoleType(roleModifyBaseDto.getRoleType());
        return roleModifyDto;
    }
}
