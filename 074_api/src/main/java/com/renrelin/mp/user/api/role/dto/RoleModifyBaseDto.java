/*
 * Editable role fields without an ID. RoleModifyDto extends this class and adds the ID.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

/**
 * 修改角色
 */
public class RoleModifyBaseDto {

    /**
     * Must contain non-whitespace text and be at most 20 characters long, so a 21-character name
     * fails.
     */
    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @Size(max = 50)
    @Schema(title = "描述")
    private String description;

    @Schema(title = "角色类型")
    private String roleType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
