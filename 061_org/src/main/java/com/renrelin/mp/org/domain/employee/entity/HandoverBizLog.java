/*
 * Stores a handover record in org_handover_biz_log with the tenant fields of
 * BusinessEntityWithTenant; build creates it from the two employees.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 人员交接业务数据记录: 每次业务交接记下交接源与目标人员.
 **/
@Table(name = "org_handover_biz_log")
public class HandoverBizLog extends BusinessEntityWithTenant {

    /**
     * 交接源人员id
     */
    private Long sourceEmployeeId;

    /**
     * 交接目标人员id
     */
    private Long targetEmployeeId;

    /**
     * 由交接源与目标人员构建记录, 租户取交接源人员的租户.
     *
     * @param source 交接源人员
     * @param target 交接目标人员
     * @return 交接记录
     */
    public static HandoverBizLog build(Employee source, Employee target) {
        // Only the two employee ids and one tenant are copied; a null source or target throws
        // NullPointerException on the first getter called.
        HandoverBizLog log = new HandoverBizLog();
        log.setSourceEmployeeId(source.getId());
        log.setTargetEmployeeId(target.getId());
        // The tenant comes from source alone; target.getTenantId() is never read here, so a pair
        // of employees from different tenants is still accepted.
        log.setTenantId(source.getTenantId());
        return log;
    }

    public Long getSourceEmployeeId() {
        return sourceEmployeeId;
    }

    public void setSourceEmployeeId(Long sourceEmployeeId) {
        this.sourceEmployeeId = sourceEmployeeId;
    }

    public Long getTargetEmployeeId() {
        return targetEmployeeId;
    }

    public void setTargetEmployeeId(Long targetEmployeeId) {
        this.targetEmployeeId = targetEmployeeId;
    }
}
