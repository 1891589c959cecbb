/*
 * Holds the filter values and sort order for a flow model query. The no-argument constructor plus
 * fromFlowModelPageDto copy code name, name and category id from a page DTO, and take the DTO's
 * requested sort or fall back to created_time ascending. The one-argument constructor instead sets
 * only a code name and sorts by version_no descending.
 */
package com.renrelin.mp.flow.domain.model.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;

import org.apache.commons.lang3.ObjectUtils;

/**
 * <p>类说明: 流程模型查询条件
 *
 */
@Predicate(dynamic = true)
public class FlowModelQuery {

    @Contains
    private String codeName;

    @Contains
    private String name;

    private Long flowCategoryId;

    @OrderByField
    private OrderFragment orderFragment;

    /**
     * Used by fromFlowModelPageDto when the DTO asks for no order. It is one shared static
     * instance, so every query built without an order holds the same object, and a change made to
     * it through getOrderFragment would reach them all.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");
    /**
     * Set only by the code-name constructor, so those results list the highest version number
     * first.
     */
    private static final OrderFragment VERSION_NO_ORDER_FRAGMENT = new OrderFragment("version_no", "DESC");

    public FlowModelQuery() {
    }

    /**
     * Name and category id stay null here, and the order is version_no descending rather than the
     * created_time default.
     */
    public FlowModelQuery(String codeName) {
        this.codeName = codeName;
        this.orderFragment = VERSION_NO_ORDER_FRAGMENT;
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

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * dto must not be null. Each filter value is copied as is, nulls included.
     */
    public static FlowModelQuery fromFlowModelPageDto(FlowModelPageDto dto){
        FlowModelQuery flowModelQuery = new FlowModelQuery();
        flowModelQuery.setCodeName(dto.getCodeName());
        flowModelQuery.setName(dto.getName());
        flowModelQuery.setFlowCategoryId(dto.getFlowCategoryId());
        // Example: a DTO with no sort parameters gives a null from fromOrderPageParam, so the
        // query gets DEFAULT_ORDER_FRAGMENT (created_time ASC).
        flowModelQuery.setOrderFragment(ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(dto),
                DEFAULT_ORDER_FRAGMENT));
        return flowModelQuery;
    }

}
