/*
 * Filter set for listing roles without paging, since it does not extend OrderPageParam. No field
 * is required, so each one is an optional condition.
 */
package com.renrelin.mp.user.api.role.dto;

import com.renrelin.mp.user.api.role.enums.RoleActiveStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 全部角色查询条件
 */
public class AllRoleQueryDto {

    @Schema(title = "编号, 模糊查询")
    private String codeName;

    @Schema(title = "名称, 模糊查询")
    private String name;

    /**
     * Its schema title marks it as an exact match, unlike the two fuzzy text fields above. It is
     * kept as a String rather than an enum.
     */
    @Schema(title = "角色类型, 精确查询")
    private String roleType;

    @Schema(title = "角色生效状态")
    private RoleActiveStatus activeStatus;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public RoleActiveStatus getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(RoleActiveStatus activeStatus) {
        this.activeStatus = activeStatus;
    }
}
