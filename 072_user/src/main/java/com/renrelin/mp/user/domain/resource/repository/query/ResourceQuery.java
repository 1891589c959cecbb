/*
 * Holds the filter and ordering criteria for resource searches, in the form taken by
 * searchResource, searchResourceNoPage and countResource of ResourceRepository. Each field is one
 * optional condition, and the annotations tell the data-access layer how to match it: substring
 * for codeName and name, set membership for typeIn and parentIdIn. The static factory builds a
 * page-element query from a paging DTO and always supplies an ordering.
 */
package com.renrelin.mp.user.domain.resource.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.In;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.user.api.resource.dto.PageElementResourcePageDto;
import com.renrelin.mp.user.api.resource.enums.ResourceStatus;
import com.renrelin.mp.user.api.resource.enums.ResourceType;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class ResourceQuery {

    /**
     * Ordering used when the caller gives none: code_name ascending.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("code_name", "ASC");

    @Contains
    private String codeName;

    @Contains
    private String name;

    private ResourceType type;

    @In
    @Alias("type")
    private List<ResourceType> typeIn;

    private Long parentId;

    /**
     * Set form of the parent filter, matched against the parent_id column.
     */
    @In
    @Alias("parent_id")
    private Collection<Long> parentIdIn;

    private ResourceStatus status;

    @OrderByField
    private OrderFragment orderFragment;

    public Collection<Long> getParentIdIn() {
        return parentIdIn;
    }

    public void setParentIdIn(Collection<Long> parentIdIn) {
        this.parentIdIn = parentIdIn;
    }

    public List<ResourceType> getTypeIn() {
        return typeIn;
    }

    public void setTypeIn(List<ResourceType> typeIn) {
        this.typeIn = typeIn;
    }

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

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public ResourceStatus getStatus() {
        return status;
    }

    public void setStatus(ResourceStatus status) {
        this.status = status;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Fixes the type to PAGE_ELEMENT and takes the parent from the page resource id, so only one
     * page's elements match. typeIn and parentIdIn are left unset.
     */
    public static ResourceQuery fromPageElementResourcePageDto(PageElementResourcePageDto dto) {
        ResourceQuery resourceQuery = new ResourceQuery();
        resourceQuery.setCodeName(dto.getCodeName());
        resourceQuery.setName(dto.getName());
        resourceQuery.setType(ResourceType.PAGE_ELEMENT);
        resourceQuery.setParentId(dto.getPageResourceId());
        resourceQuery.setStatus(dto.getStatus());
        // When the DTO carries no sort order, fromOrderPageParam yields null and the default
        // code_name ASC is used instead.
        resourceQuery.setOrderFragment(ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(dto), DEFAULT_ORDER_FRAGMENT));
        return resourceQuery;
    }

}
