/*
 * Holds one role as it is shown against a user: id, code name, display name, type and status. It
 * is a plain bean, and each field's @Schema title labels it in the generated OpenAPI document.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.role.enums.RoleStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 用户角色
 */
public class UserRoleVo {

    @Schema(title = "角色ID")
    private Long id;

    @Schema(title = "角色编号")
    private String codeName;

    @Schema(title = "角色名称")
    private String name;

    @Schema(title = "角色类型")
    private String roleType;

    /**
     * The status is the RoleStatus enum, while roleType is a free string, so under Jackson's
     * default settings only the enum's constant names bind here.
     */
    @Schema(title = "角色状态")
    private RoleStatus roleStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public RoleStatus getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(RoleStatus roleStatus) {
        this.roleStatus = roleStatus;
    }
}
