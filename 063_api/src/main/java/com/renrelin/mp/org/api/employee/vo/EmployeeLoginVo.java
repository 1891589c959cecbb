/*
 * Extends EmployeeSimpleVo with the leader's id and name and a main duty name, all plain fields
 * set through setters.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 当前登录人的员工信息，包含汇报关系和主岗位名称
 */
@Schema(title = "登录员工信息")
public class EmployeeLoginVo extends EmployeeSimpleVo {

    @Schema(title = "上级领导")
    private Long leaderId;

    @Schema(title = "上级名称")
    private String leaderName;

    /**
     * Only the main duty's name is carried here, with no duty id.
     */
    @Schema(title = "主岗位名称")
    private String mainDutyName;

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getMainDutyName() {
        return mainDutyName;
    }

    public void setMainDutyName(String mainDutyName) {
        this.mainDutyName = mainDutyName;
    }
}
