/*
 * Names the two employees of a handover, the leaving employee and the one who takes over, both
 * marked @NotNull so Bean Validation reports a missing id when the object is validated.
 */
package com.renrelin.mp.org.api.employee.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class HandoverBizDto {
    @NotNull
    @Schema(title = "离职员工ID")
    private Long employeeId;

    @NotNull
    @Schema(title = "交接员工ID")
    private Long handoverEmployeeId;

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Long getHandoverEmployeeId() {
        return handoverEmployeeId;
    }

    public void setHandoverEmployeeId(Long handoverEmployeeId) {
        this.handoverEmployeeId = handoverEmployeeId;
    }
}
