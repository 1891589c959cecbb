/*
 * Request body for changing an existing employee, taken by EmployeeApi.modify, whose parameter is
 * marked @Valid. The id must be non-null to pick the employee, name must hold non-whitespace text,
 * and the unit and duty lists must each have at least one entry, with each duty validated in turn.
 * There is no code field and no user binding field, so this request cannot change either; binding
 * goes through EmployeeApi.bindUser and unbindUser.
 */
package com.renrelin.mp.org.api.employee.dto;

import com.renrelin.mp.org.api.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

@Schema(title = "员工修改")
public class EmployeeModifyDto {

    @Schema(title = "主键")
    @NotNull
    private Long id;

    @Schema(title = "姓名")
    @NotBlank
    private String name;

    @Schema(title = "英文名")
    private String enName;

    @Schema(title = "联系方式")
    private String contact;

    @Schema(title = "备注")
    private String mark;

    @Schema(title = "上级领导ID")
    private Long leaderId;

    /**
     * An instance whose status is never set carries ENABLED rather than null, so leaving status
     * out cannot be told apart from asking for ENABLED.
     */
    @Schema(title = "状态")
    private BasicStatus status = BasicStatus.ENABLED;

    @Schema(title = "组织列表")
    @NotEmpty
    private List<EmployeeUnitSimpleInfoDto> orgUnits;

    @Schema(title = "岗位列表")
    @NotEmpty
    private List<@Valid EmployeeDutySimpleInfoDto> duties;

    /**
     * No constraint applies, so a null map passes validation.
     */
    @Schema(title = "员工扩展信息")
    private Map<String, Object> employeeExt;

    public Map<String, Object> getEmployeeExt() {
        return employeeExt;
    }

    public void setEmployeeExt(Map<String, Object> employeeExt) {
        this.employeeExt = employeeExt;
    }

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

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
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

}
