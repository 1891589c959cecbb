/*
 * Describes moving a set of employees into new organisational units and duties, together with the
 * unit they are moved from.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;

import java.util.List;

public class MoveEmployeeDto {
    /**
     * Package-private and unannotated, like currUnitId, so Bean Validation checks neither of them.
     */
    List<Long> employeeIds;
    Long currUnitId;
    @Schema(title = "组织列表")
    @NotEmpty
    private List<EmployeeUnitSimpleInfoDto> orgUnits;

    @Schema(title = "岗位列表")
    @NotEmpty
    private List<@Valid EmployeeDutySimpleInfoDto> duties;

    public Long getCurrUnitId() {
        return currUnitId;
    }

    public void setCurrUnitId(Long currUnitId) {
        this.currUnitId = currUnitId;
    }

    public List<Long> getEmployeeIds() {
        return employeeIds;
    }

    public void setEmployeeIds(List<Long> employeeIds) {
        this.employeeIds = employeeIds;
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
