/*
 * Records one status change of an employee in org_employee_status_change_log: which employee, the
 * BasicStatus it changed to, and the reason given. Tenant and the base audit fields come from
 * BusinessEntityWithTenant. The class holds only fields and accessors, so callers fill it in
 * before saving.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.BasicStatus;

/**
 * (EmployeeStatusChangeLog)实体类
 **/
@Table(name = "org_employee_status_change_log")
public class EmployeeStatusChangeLog extends BusinessEntityWithTenant {

    /**
     * 人员id
     */
    private Long employeeId;

    /**
     * 变更到的状态
     */
    private BasicStatus changeToStatus;

    /**
     * 原因
     */
    private String reason;

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public BasicStatus getChangeToStatus() {
        return changeToStatus;
    }

    public void setChangeToStatus(BasicStatus changeToStatus) {
        this.changeToStatus = changeToStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
