/*
 * Event payload describing one handover. Three fields identify the departing employee by id, code
 * and name, and three matching fields identify the employee taking over. It is a plain mutable
 * bean with only the default constructor, so senders fill it through setters. Nothing here checks
 * that the two employees differ or that any field is set.
 */
package com.renrelin.mp.org.api.employee.event;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 离职交接业务数据事件
 */
@Schema(title = "离职交接业务数据事件")
public class HandoverBizEvent {

    /**
     * The departing employee's id, code and name are separate setters, so a consumer can receive
     * an id with a null code or name.
     */
    @Schema(title = "离职员工ID")
    private Long employeeId;

    @Schema(title = "离职员工编号")
    private String employeeCode;

    @Schema(title = "离职员工名称")
    private String employeeName;

    /**
     * The receiving employee's id, code and name mirror the departing side one for one; adding an
     * attribute to one side without the other breaks that symmetry.
     */
    @Schema(title = "交接员工ID")
    private Long handoverEmployeeId;

    @Schema(title = "交接员工编号")
    private String handoverEmployeeCode;

    @Schema(title = "交接员工名称")
    private String handoverEmployeeName;

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Long getHandoverEmployeeId() {
        return handoverEmployeeId;
    }

    public void setHandoverEmployeeId(Long handoverEmployeeId) {
        this.handoverEmployeeId = handoverEmployeeId;
    }

    public String getHandoverEmployeeCode() {
        return handoverEmployeeCode;
    }

    public void setHandoverEmployeeCode(String handoverEmployeeCode) {
        this.handoverEmployeeCode = handoverEmployeeCode;
    }

    public String getHandoverEmployeeName() {
        return handoverEmployeeName;
    }

    public void setHandoverEmployeeName(String handoverEmployeeName) {
        this.handoverEmployeeName = handoverEmployeeName;
    }
}
