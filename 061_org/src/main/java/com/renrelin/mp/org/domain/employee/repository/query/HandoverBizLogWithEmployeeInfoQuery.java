/*
 * Describes a filter over handover business log rows joined to their source and target employees,
 * taken by searchLog; the only filter is the source employee id, and results default to oldest
 * first.
 */
package com.renrelin.mp.org.domain.employee.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Join;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

/**
 * Both joins are left joins, so a log row stays even when its source or target employee row is
 * absent; se and te are two aliases of org_employee.
 */
@Predicate(dynamic = true)
@Join(script = "org_handover_biz_log l left join org_employee se on l.source_employee_id=se.id left join org_employee te on l.target_employee_id=te.id")
public class HandoverBizLogWithEmployeeInfoQuery {

    /**
     * ASC on l.created_time puts the oldest log entries first.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("l.created_time", "ASC");

    @Alias(name = "l.source_employee_id")
    private Long sourceEmployeeId;

    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;

    public Long getSourceEmployeeId() {
        return sourceEmployeeId;
    }

    public void setSourceEmployeeId(Long sourceEmployeeId) {
        this.sourceEmployeeId = sourceEmployeeId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
