/*
 * Filter and sort criteria for paging opinion pools, built from a page DTO and passed unchanged to
 * both the count and the search query. Fields carry data-layer annotations: aliases give the
 * column names flow_category and name, nameLike is marked @Contains, and orderFragment is the
 * ORDER BY part.
 */
package com.renrelin.mp.flow.domain.opinion.repository.query;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolPageDto;
import com.renrelin.mp.flow.api.opinion.enums.OpinionPoolStatus;

@Predicate(dynamic = true)
public class OpinionPoolQuery {
    /**
     * Last modified time, newest first. Every query built without a requested order holds this
     * same instance.
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("last_modified_time", "DESC");

    /** 流程分类 */
    @Alias("flow_category")
    private Long flowCategoryId;

    /** 意见池编码 */
    private String opinionPoolCode;

    /** 名称 */
    @Alias("name")
    @Contains
    private String nameLike;

    /** 状态 */
    private OpinionPoolStatus status;

    /** 排序 */
    @OrderByField
    private OrderFragment orderFragment = new OrderFragment("last_modified_time", "DESC");

    /**
     * Filters on the flow_category column, which backs the entity's flowCategory.
     */
    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public String getOpinionPoolCode() {
        return opinionPoolCode;
    }

    public void setOpinionPoolCode(String opinionPoolCode) {
        this.opinionPoolCode = opinionPoolCode;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    /**
     * Typed as the enum here, whereas the entity stores the status as text.
     */
    public OpinionPoolStatus getStatus() {
        return status;
    }

    public void setStatus(OpinionPoolStatus status) {
        this.status = status;
    }

    /**
     * The order fragment is settled before the DTO's properties are copied in, and the filled
     * query bean is returned.
     */
    public static OpinionPoolQuery fromOpinionPoolPageDto(OpinionPoolPageDto opinionPoolPageDto) {
        OpinionPoolQuery queryBean = new OpinionPoolQuery();

        // set order fragment
        OrderFragment orderFragmentParam = OrderFragment.fromOrderPageParam(opinionPoolPageDto);
        // A null from fromOrderPageParam means the DTO asked for no order, so the shared default
        // is used.
        if (orderFragmentParam == null) {
            queryBean.setOrderFragment(DEFAULT_ORDER_FRAGMENT);
        } else {
            queryBean.setOrderFragment(orderFragmentParam);
        }

        // copy the properties
        return BeanUtils.copyProperties(queryBean, opinionPoolPageDto);
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

}
