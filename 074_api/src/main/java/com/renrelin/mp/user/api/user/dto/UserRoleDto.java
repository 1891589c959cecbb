/*
 * Assigns one role, by required id, with optional effective time spans.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 用户角色
 */
public class UserRoleDto {

    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;

    /**
     * A list of spans, each an inner list of strings. The shape is not checked here, so null and
     * inner lists of any length both pass.
     */
    @Schema(title = "生效时间段")
    private List<List<String>> effectiveTime;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public List<List<String>> getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(List<List<String>> effectiveTime) {
        this.effectiveTime = effectiveTime;
    }
}
