/*
 * Request to set the validity window of one existing role membership. The membership is identified
 * by its memberId rather than by role and user.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

/**
 * 角色成员有效期配置
 */
public class RoleMemberTimeConfigDto {

    @NotNull
    @Schema(title = "角色成员ID")
    private Long memberId;

    /**
     * Both bounds are optional, and no constraint ties them together. A null bound therefore
     * passes, and so does any ordering of the two dates.
     */
    @Schema(title = "生效开始时间")
    private Date startTime;

    @Schema(title = "生效结束时间")
    private Date endTime;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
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
