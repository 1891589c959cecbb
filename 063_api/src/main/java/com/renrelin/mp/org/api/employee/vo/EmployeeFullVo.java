/*
 * Detailed employee view extending BaseExternalVo. It combines the employee's own fields with org
 * units, duties, leader and the full bound-user record as EmployeeFullUserVo. Compared with
 * EmployeeVo it adds disable time, disable reason and a handover flag, drops enName and the
 * separate userId, and nests the richer user type. It holds data only: lists and nested objects
 * are stored and returned as the same references passed to the setters.
 */
package com.renrelin.mp.org.api.employee.vo;

import com.renrelin.mp.org.api.BasicStatus;
import com.renrelin.mp.org.api.employee.dto.EmployeeDutySimpleInfoDto;
import com.renrelin.mp.org.api.employee.dto.EmployeeUnitSimpleInfoDto;
import com.renrelin.mp.org.api.employee.enums.EmployeeStatus;
import com.renrelin.mp.org.api.external.vo.BaseExternalVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 员工完整信息
 */
@Schema(title = "员工完整信息")
public class EmployeeFullVo extends BaseExternalVo {

    @Schema(title = "id")
    private Long id;

    @Schema(title = "姓名")
    private String name;

    @Schema(title = "员工编号")
    private String code;

    @Schema(title = "联系方式")
    private String contact;

    @Schema(title = "备注")
    private String mark;

    /**
     * There are two status fields. status is a BasicStatus and employeeStatus is an
     * EmployeeStatus; they are set separately and nothing here ties one to the other.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    @Schema(title = "在职状态")
    private EmployeeStatus employeeStatus;

    @Schema(title = "最后禁用时间")
    private Date lastDisableTime;

    @Schema(title = "最后禁用原因")
    private String lastDisableReason;

    /**
     * A boxed Boolean has three states: true, false, and null when never set. A caller that
     * unboxes it, for example in an if test, throws NullPointerException on null.
     */
    @Schema(title = "已经做过转接或继承")
    private Boolean alreadyHandover;

    /**
     * setOrgUnits and setDuties keep the caller's list reference and the getters return it, so
     * later changes to that list show through this object.
     */
    @Schema(title = "组织列表")
    private List<EmployeeUnitSimpleInfoDto> orgUnits;

    @Schema(title = "岗位列表")
    private List<EmployeeDutySimpleInfoDto> duties;

    /**
     * The leader is given only as an id and a display name, not as a nested employee object.
     */
    @Schema(title = "上级领导")
    private Long leaderId;

    @Schema(title = "上级名称")
    private String leaderName;

    /**
     * There is no separate userId field, so the bound user's id is reachable only as user.getId(),
     * and user itself may be null.
     */
    @Schema(title = "绑定的用户信息")
    private EmployeeFullUserVo user;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public EmployeeStatus getEmployeeStatus() {
        return employeeStatus;
    }

    public void setEmployeeStatus(EmployeeStatus employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public Date getLastDisableTime() {
        return lastDisableTime;
    }

    public void setLastDisableTime(Date lastDisableTime) {
        this.lastDisableTime = lastDisableTime;
    }

    public String getLastDisableReason() {
        return lastDisableReason;
    }

    public void setLastDisableReason(String lastDisableReason) {
        this.lastDisableReason = lastDisableReason;
    }

    public Boolean getAlreadyHandover() {
        return alreadyHandover;
    }

    public void setAlreadyHandover(Boolean alreadyHandover) {
        this.alreadyHandover = alreadyHandover;
    }

    public List<EmployeeUnitSimpleInfoDto> getOrgUnits() {
        return orgUnits;
    }

    public void setOrgUnits(List<EmployeeUnitSimpleInfoDto> orgUnits) {
        this.orgUnits = orgUnits;
    }

    public List<EmployeeDutySimpleInfoDto> getDuties() {
        return duties;
    }

    public void setDuties(List<EmployeeDutySimpleInfoDto> duties) {
        this.duties = duties;
    }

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

    public EmployeeFullUserVo getUser() {
        return user;
    }

    public void setUser(EmployeeFullUserVo user) {
        this.user = user;
    }
}
