/*
 * Looks up the roles of one user, identified by a required userId, optionally narrowed to a list
 * of role codes.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 用户角色查询条件
 */
public class UserRoleQueryDto {

    @NotNull
    @Schema(title = "用户ID")
    private Long userId;

    /**
     * Unvalidated, so null and an empty list both pass.
     */
    @Schema(title = "角色编号")
    private List<String> roleCodes;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<String> getRoleCodes() {
        return roleCodes;
    }

    public void setRoleCodes(List<String> roleCodes) {
        this.roleCodes = roleCodes;
    }
}
