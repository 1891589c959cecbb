/*
 * Input for creating a role, with Bean Validation limits on the code, name, description and role
 * type.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Pattern;
import jakarta.validation.constraints.Size;

/**
 * 创建角色
 */
public class RoleCreateDto {
    /**
     * Must be non-blank, at most 20 characters, and match \w+ over the whole value, which allows
     * only ASCII letters, digits and underscore. For example, "admin_1" passes, while "admin-1"
     * fails because of the hyphen.
     */
    @NotBlank
    @Size(max = 20)
    @Schema(title = "编号")
    @Pattern(regexp = "\\w+")
    private String codeName;
    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;
    @Size(max = 50)
    @Schema(title = "描述")
    private String description;
    @NotBlank
    @Schema(title = "所属角色类型")
    private String roleType;
    /**
     * No constraint enforces the conditional requirement in the schema text, so a null value
     * passes validation here even when the tenant uses hierarchical authorization.
     */
    @Schema(title = "分级授权所属组织ID", description = "当租户开启了分级授权后必填")
    private Long hierarchicalOrgId;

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

    public Long getHierarchicalOrgId() {
        return hierarchicalOrgId;
    }

    public void setHierarchicalOrgId(Long hierarchicalOrgId) {
        this.hierarchicalOrgId = hierarchicalOrgId;
    }
}
