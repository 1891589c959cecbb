/*
 * Pairs one handover item id with the id of the employee who receives it; neither field is
 * validated.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 离职交接项
 */
@Schema(title = "交接项")
public class HandoverItemDto {

    /**
     * The schema title says this id may be a role id or an org unit id, so the type alone does not
     * tell which one it is.
     */
    @Schema(title = "交接项ID（角色ID/组织单元ID）")
    private Long id;

    @Schema(title = "交接员工ID")
    private Long employeeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }
}
