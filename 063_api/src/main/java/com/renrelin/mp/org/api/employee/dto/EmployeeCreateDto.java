/*
 * Request body for creating an employee, taken by EmployeeApi.create, whose parameter is marked
 * @Valid so the Jakarta constraints here are checked there. Name and code must contain
 * non-whitespace text, and both the organization unit list and the duty list must hold at least
 * one entry. Only duty entries are validated one by one; unit entries are accepted as they are.
 * Binding to a user account and the links to an external source are optional.
 */
package com.renrelin.mp.org.api.employee.dto;

import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.Map;

@Schema(title = "员工创建")
public class EmployeeCreateDto {

    @Schema(title = "姓名")
    @NotBlank
    private String name;

    @Schema(title = "英文名")
    private String enName;

    @Schema(title = "员工编号")
    @NotBlank
    private String code;

    @Schema(title = "联系方式")
    private String contact;

    @Schema(title = "备注")
    private String mark;

    @Schema(title = "上级领导ID")
    private Long leaderId;

    @Schema(title = "状态")
    private BasicStatus status = BasicStatus.ENABLED;

    @Schema(title = "组织列表")
    @NotEmpty
    private List<EmployeeUnitSimpleInfoDto> orgUnits;

    @Schema(title = "岗位列表")
    @NotEmpty
    private List<@Valid EmployeeDutySimpleInfoDto> duties;

    /**
     * Id and name of a user account to bind at creation; both may be left null, and
     * EmployeeApi.bindUser can bind an account afterwards.
     */
    @Schema(title = "绑定的用户")
    private Long userId;

    @Schema(title = "绑定的用户名")
    private String userName;

    /**
     * These three external fields carry no Schema title and no constraint, so they may be null.
     */
    private String externalSourceType;
    private String externalId;
    private String externalAppId;

    /**
     * Free-form map of extra employee attributes; any keys are accepted and none are checked here.
     */
    @Schema(title = "员工扩展信息")
    private Map<String, Object> employeeExt;

    public Map<String, Object> getEmployeeExt() {
        return employeeExt;
    }

    public void setEmployeeExt(Map<String, Object> employeeExt) {
        this.employeeExt = employeeExt;
    }

    public String getExternalSourceType() {
        return externalSourceType;
    }

    public void setExternalSourceType(String externalSourceType) {
        this.externalSourceType = externalSourceType;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getExternalAppId() {
        return externalAppId;
    }

    public void setExternalAppId(String externalAppId) {
        this.externalAppId = externalAppId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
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

    public Long getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(Long leaderId) {
        this.leaderId = leaderId;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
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

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
