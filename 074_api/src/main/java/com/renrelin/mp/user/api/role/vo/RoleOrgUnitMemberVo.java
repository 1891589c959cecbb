package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 角色组织成员
 */
public class RoleOrgUnitMemberVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "组织单元ID")
    private Long orgUnitId;

    @Schema(title = "组织编号")
    private String orgUnitCodeName;

    @Schema(title = "组织名称")
    private String orgUnitName;

    @Schema(title = "生效开始时间")
    private Date startTime;

    @Schema(title = "生效结束时间")
    private Date endTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrgUnitId() {
        return orgUnitId;
    }

    public void setOrgUnitId(Long orgUnitId) {
        this.orgUnitId = orgUnitId;
    }

    public String getOrgUnitCodeName() {
        return orgUnitCodeName;
    }

    public void setOrgUnitCodeName(String orgUnitCodeName) {
        this.orgUnitCodeName = orgUnitCodeName;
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
