/*
 * Builds the filter for querying entity change logs by entity id, a partial created-user name and
 * a change type, plus a sort order. The DTO constructor copies those three values from an
 * EntityChangeLogQueryDto and takes the order from the DTO. When the DTO yields no order, it falls
 * back to newest created_time first. The @Predicate annotation here names no table.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityChangeLogQueryDto;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 实体变更日志查询Bean
 */
@Predicate(dynamic = true)
public class EntityChangeLogQueryBean {
    
    private final static OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "DESC");
    
    public EntityChangeLogQueryBean() {
    }
    
    /**
     * A null dto throws NullPointerException on the first getter call. If
     * OrderFragment.fromOrderPageParam returns null, defaultIfNull substitutes the shared default,
     * so this path never leaves orderFragment null.
     */
    public EntityChangeLogQueryBean(EntityChangeLogQueryDto dto) {
        this.entityId = dto.getEntityId();
        this.createdUserName = dto.getCreatedUserName();
        this.changeType = dto.getChangeType();
        this.orderFragment = ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(dto), DEFAULT_ORDER_FRAGMENT);
    }
    
    private Long entityId;
    @Contains
    private String createdUserName;
    private Integer changeType;

    /**
     * This initializer also gives the no-argument constructor the default order. Only
     * setOrderFragment(null) can clear it.
     */
    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;
    
    public Long getEntityId() {
        return entityId;
    }
    
    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
    
    public String getCreatedUserName() {
        return createdUserName;
    }
    
    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }
    
    public Integer getChangeType() {
        return changeType;
    }
    
    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }
    
    public OrderFragment getOrderFragment() {
        return orderFragment;
    }
    
    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }
}
