/*
 * Builds the filter for querying bd_entity_event by entity code, event type, tenant and status,
 * with a sort order. fromQueryDto first copies matching properties from the DTO. It then forces
 * the tenant to the current request's tenant and picks either the DTO's order or descending
 * last_modified_time. A bean made with the implicit constructor has a null order and no tenant
 * until a caller sets them.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.basic.data.api.metadata.EventType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventQueryDto;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import org.springframework.beans.BeanUtils;
import org.springframework.util.StringUtils;

@Predicate(tableName = "bd_entity_event", dynamic = true)
public class EntityEventQueryBean {

    private String entityCode;
    private EventType eventType;
    private Long tenantId;

    private BasicStatus status;

    /**
     * BeanUtils copies by matching property names, so setting the tenant afterwards discards any
     * tenantId the DTO carried. The order check uses hasLength, so an order field of " " still
     * counts as given and is passed to fromOrderPageParam. A null or empty order field selects
     * DEFAULT_ORDER.
     */
    public static EntityEventQueryBean fromQueryDto(EntityEventQueryDto dto) {
        EntityEventQueryBean queryBean = new EntityEventQueryBean();
        BeanUtils.copyProperties(dto, queryBean);
        queryBean.setTenantId(ServiceContext.getContext().getRequestTenantId());

        if (StringUtils.hasLength(dto.getOrderField())) {
            queryBean.setOrderFragment(OrderFragment.fromOrderPageParam(dto));
        } else {
            queryBean.setOrderFragment(DEFAULT_ORDER);
        }

        return queryBean;
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * This field is static, so it is initialized with the class before fromQueryDto can read it,
     * even though it is declared lower down.
     */
    private static final OrderFragment DEFAULT_ORDER =  new OrderFragment("last_modified_time","desc");
    @OrderByField
    private OrderFragment orderFragment;

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
