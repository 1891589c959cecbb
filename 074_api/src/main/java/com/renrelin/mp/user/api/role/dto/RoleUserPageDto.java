/*
 * Adds a required role id to the user-query fields inherited from RoleUserPageBaseDto.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 角色的用户分页参数.
 *
 */
public class RoleUserPageDto extends RoleUserPageBaseDto {

    @NotNull
    @Schema(title = "角色ID, 精确查询")
    private Long roleId;


    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    /**
     * Copies loginName, mobile, email, current and pageSize from dto and sets roleId; fields not
     * listed here are not carried over. A null dto throws NullPointerException at the first
     * getter. Because roleId is a primitive, it is never null.
     */
    public static RoleUserPageDto fromRoleUserPageBaseDto(long roleId, RoleUserPageBaseDto dto) {
        RoleUserPageDto pageDto = new RoleUserPageDto();
        pageDto.setRoleId(roleId);

        pageDto.setLoginName(dto.getLoginName());
        pageDto.setMobile(dto.getMobile());
        pageDto.setEmail(dto.getEmail());

        pageDto.setCurrent(dto.getCurrent());
        pageDto.setPageSize(dto.getPageSize());
        return pageDto;
    }
}
