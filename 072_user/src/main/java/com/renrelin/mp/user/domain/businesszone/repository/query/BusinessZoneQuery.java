/*
 * Carries the filter and sort for business zone searches. Code name and name are marked Contains,
 * tenantId picks one tenant, and an order fragment chooses the sort. fromBusinessZonePageDto
 * builds the query from a page request. The service also builds a bare query with only the tenant
 * set for unpaged listing.
 */
package com.renrelin.mp.user.domain.businesszone.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.businesszone.dto.BusinessZonePageDto;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class BusinessZoneQuery {

    /**
     * Sort used when the page request gives none: created_time ascending, so the oldest zones come
     * first.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT =  new OrderFragment("created_time", "ASC");

    @Contains
    private String codeName;

    @Contains
    private String name;

    /**
     * Filled from the caller's tenant id rather than from the page DTO.
     */
    private Long tenantId;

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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    public static BusinessZoneQuery fromBusinessZonePageDto(BusinessZonePageDto businessZonePageDto, long tenantId) {
        BusinessZoneQuery businessZoneQuery = new BusinessZoneQuery();
        businessZoneQuery.setCodeName(businessZonePageDto.getCodeName());
        businessZoneQuery.setName(businessZonePageDto.getName());
        businessZoneQuery.setTenantId(tenantId);
        // If fromOrderPageParam yields null, defaultIfNull swaps in the created_time ASC fragment,
        // so a query built here never has a null sort.
        OrderFragment orderFragment = ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(businessZonePageDto), DEFAULT_ORDER_FRAGMENT);
        businessZoneQuery.setOrderFragment(orderFragment);
        return businessZoneQuery;
    }

}
