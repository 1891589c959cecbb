/*
 * Query condition for paging tenants. Code and name use contains matching, and an order fragment
 * sets the sort. The factory builds it from the paging DTO, which also supplies the requested
 * order.
 */
package com.renrelin.mp.user.domain.tenant.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.tenant.dto.TenantPageDto;
import com.renrelin.mp.user.api.tenant.enums.TenantStatus;

/**
 * 租户查询条件: 编码、名称模糊匹配, 状态精确匹配
 */
@Predicate(dynamic = true)
public class TenantQuery {

    /**
     * A single shared instance is used whenever the DTO gives no order, so every such query sorts
     * by created_time ascending.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    @Contains
    private String codeName;

    @Contains
    private String name;

    private TenantStatus status;

    /**
     * Marked as the sort clause rather than as a filter condition.
     */
    @OrderByField
    private OrderFragment orderFragment;

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TenantStatus getStatus() {
        return status;
    }

    public void setStatus(TenantStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * 未指定排序时按创建时间升序
     */
    public static TenantQuery fromTenantPageDto(TenantPageDto dto) {
        TenantQuery query = new TenantQuery();
        query.setCodeName(dto.getCodeName());
        query.setName(dto.getName());
        query.setStatus(dto.getStatus());
        // fromOrderPageParam reads the order request from the DTO. A null result falls back to the
        // default, so a query built here always carries an order.
        OrderFragment orderFragment = OrderFragment.fromOrderPageParam(dto);
        query.setOrderFragment(orderFragment == null ? DEFAULT_ORDER_FRAGMENT : orderFragment);
        return query;
    }
}
