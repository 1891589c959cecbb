package com.renrelin.mp.org.api.employee.enums;

/**
 * This is employment state. The separate BasicStatus field in EmployeeListVo holds the record
 * status.
 */
public enum EmployeeStatus {
    // 在职
    INCUMBENT,
    // 交接
    HANDOVER,
    // 离职
    RESIGNED
}
