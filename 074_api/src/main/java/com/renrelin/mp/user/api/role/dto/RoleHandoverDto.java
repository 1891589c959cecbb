/*
 * Request to hand a role over to a receiving user, with an optional validity window.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * 角色交接
 */
public class RoleHandoverDto {

    @NotNull
    @Schema(title = "接收人用户ID")
    private Long userId;

    @NotNull
    @Schema(title = "角色ID")
    private Long roleId;

    /**
     * Both IDs are required, but the two time bounds carry no constraint. Either bound may be
     * null, and nothing here relates startTime to endTime.
     */
    @Schema(title = "生效开始时间")
    private Date startTime;

    @Schema(title = "生效结束时间")
    private Date endTime;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
