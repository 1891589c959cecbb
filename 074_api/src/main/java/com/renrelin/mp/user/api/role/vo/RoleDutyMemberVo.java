/*
 * Output row for a duty that is a member of a role. It combines the membership id, the duty's ID,
 * code and name, and the membership's validity window.
 */
package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 角色岗位成员
 */
public class RoleDutyMemberVo {

    /**
     * Identifies the role-member record, not the duty. Its schema title matches the memberId that
     * RoleMemberTimeConfigDto expects.
     */
    @Schema(title = "角色成员ID")
    private Long memberId;

    @Schema(title = "岗位ID")
    private Long dutyId;

    @Schema(title = "岗位编码")
    private String dutyCode;

    @Schema(title = "岗位名称")
    private String dutyName;

    /**
     * Neither bound is required or checked against the other, so either may be null.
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

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyCode() {
        return dutyCode;
    }

    public void setDutyCode(String dutyCode) {
        this.dutyCode = dutyCode;
    }

    public String getDutyName() {
        return dutyName;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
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
