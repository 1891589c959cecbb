/*
 * Base class for HandoverDutyVo and HandoverRoleVo, holding the id and name of the employee a
 * handover item goes to. Both fields stay null until a setter runs.
 */
package com.renrelin.mp.org.api.employee.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 离职交接项的接收人
 */
@Schema(title = "交接接收人")
public class HandoverBaseVo {

    @Schema(title = "转接员工ID")
    private Long employeeId;

    @Schema(title = "转接员工名称")
    private String employeeName;

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}
