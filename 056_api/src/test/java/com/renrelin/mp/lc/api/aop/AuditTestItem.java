package com.renrelin.mp.lc.api.aop;

import com.renrelin.mp.bc.auditlog.annotation.AuditLogColumn;
import com.renrelin.mp.bc.auditlog.annotation.AuditLogTable;

/**
 * Audited test table audit_test_item, found by the audit.paths scan.
 */
@AuditLogTable(name = "audit_test_item", comment = "审计测试")
public class AuditTestItem {

    @AuditLogColumn(name = "name", comment = "名称")
    private String name;

    @AuditLogColumn(name = "status", comment = "状态")
    private Integer status;
}
