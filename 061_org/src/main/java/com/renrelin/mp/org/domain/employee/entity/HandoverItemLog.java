/*
 * Records one item handed from a source employee to a target employee in org_handover_item_log,
 * keyed by the item's id and HandoverItemType. The static build factory is how rows are created:
 * it takes both Employee entities and copies their ids and the tenant, so callers do not set these
 * fields by hand.
 */
package com.renrelin.mp.org.domain.employee.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import com.renrelin.mp.org.api.employee.enums.HandoverItemType;

/**
 * (HandoverItemLog)实体类
 **/
@Table(name = "org_handover_item_log")
public class HandoverItemLog extends BusinessEntityWithTenant {

    /**
     * 交接源人员id
     */
    private Long sourceEmployeeId;

    /**
     * 交接目标人员id
     */
    private Long targetEmployeeId;

    /**
     * 交接项id
     */
    private Long handoverItemId;

    /**
     * 交接项类型
     */
    private HandoverItemType handoverItemType;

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

    public Long getHandoverItemId() {
        return handoverItemId;
    }

    public void setHandoverItemId(Long handoverItemId) {
        this.handoverItemId = handoverItemId;
    }

    public HandoverItemType getHandoverItemType() {
        return handoverItemType;
    }

    public void setHandoverItemType(HandoverItemType handoverItemType) {
        this.handoverItemType = handoverItemType;
    }

    /**
     * 生成交接项日志
     * @param sourceEmployee      交接源人员
     * @param targetEmployee      交接目标人员
     * @param handoverItemId      交接项Id
     * @param handoverItemType    交接项类型
     * @return                    交接项日志
     */
    public static HandoverItemLog build(Employee sourceEmployee, Employee targetEmployee, Long handoverItemId, HandoverItemType handoverItemType) {
        // The employee ids are read as they are, so both employees should already be saved with
        // ids. The tenant comes only from the source employee; the target's tenant is not read or
        // compared.
        HandoverItemLog handoverItemLog = new HandoverItemLog();
        handoverItemLog.setHandoverItemType(handoverItemType);
        handoverItemLog.setHandoverItemId(handoverItemId);
        handoverItemLog.setSourceEmployeeId(sourceEmployee.getId());
        handoverItemLog.setTargetEmployeeId(targetEmployee.getId());
        handoverItemLog.setTenantId(sourceEmployee.getTenantId());
        return handoverItemLog;
    }
}
