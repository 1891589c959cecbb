package com.renrelin.mp.user.api.role.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 角色岗位成员
 */
public class RoleDutyMemberVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "岗位ID")
    private Long dutyId;

    @Schema(title = "岗位编号")
    private String dutyCodeName;

    @Schema(title = "岗位名称")
    private String dutyName;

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

    public Long getDutyId() {
        return dutyId;
    }

    public void setDutyId(Long dutyId) {
        this.dutyId = dutyId;
    }

    public String getDutyCodeName() {
        return dutyCodeName;
    }

    public void setDutyCodeName(String dutyCodeName) {
        this.dutyCodeName = dutyCodeName;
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
