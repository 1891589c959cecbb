/*
 * Output row for an organisation unit that is a member of a role. It mirrors RoleDutyMemberVo,
 * with the org-unit ID, code and name in place of the duty fields, next to the membership id and
 * validity window.
 */
package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 角色组织成员
 */
public class RoleOrgUnitMemberVo {

    /**
     * Identifies the membership record, not the org unit, so it differs from orgUnitId.
     */
    @Schema(title = "角色成员ID")
    private Long memberId;

    @Schema(title = "组织单元ID")
    private Long orgUnitId;

    @Schema(title = "组织编码")
    private String orgUnitCode;

    @Schema(title = "组织名称")
    private String orgUnitName;

    /**
     * Nullable Date values with no constraint between them, so an open-ended or missing window can
     * be represented.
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

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public String getOrgUnitCode() {
        return orgUnitCode;
    }

    public void setOrgUnitCode(String orgUnitCode) {
        this.orgUnitCode = orgUnitCode;
    }

    public String getOrgUnitName() {
        return orgUnitName;
    }

    public void setOrgUnitName(String orgUnitName) {
        this.orgUnitName = orgUnitName;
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
