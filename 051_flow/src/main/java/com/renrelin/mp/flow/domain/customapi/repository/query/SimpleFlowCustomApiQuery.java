/*
 * Carries the list filters and sort order for the custom API page query, built from the page
 * request DTO before it is handed to the repository's searchSimple.
 */
package com.renrelin.mp.flow.domain.customapi.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiHttpMethod;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiStatus;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.ObjectUtils;

/**
 * The annotations on this class and its fields are read by the data-access layer to build the
 * query conditions and ordering.
 */
@Predicate(dynamic = true)
@Getter @Setter
public class SimpleFlowCustomApiQuery {

    /**
     * Fallback sort used when the request names no order: oldest created first. It is shared by
     * every query and never changed here.
     */
    private final static OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    /**
     * 编码名称
     */
    @Contains
    private String codeName;

    /**
     * 名称
     */
    @Contains
    private String name;

    /**
     * http请求类型
     */
    private FlowCustomApiHttpMethod httpMethod;

    /**
     * 启用状态
     */
    private FlowCustomApiStatus status;

    /**
     * 排序字段
     */
    @OrderByField
    private OrderFragment orderFragment;

    /**
     * Copies the four filters as given, including nulls, and resolves the sort order, so the
     * result always has a non-null orderFragment.
     */
    public static SimpleFlowCustomApiQuery fromFlowCustomApiPageDto(FlowCustomApiPageDto flowCustomApiPageDto) {
        SimpleFlowCustomApiQuery simpleFlowCustomApiQuery = new SimpleFlowCustomApiQuery();
        simpleFlowCustomApiQuery.setCodeName(flowCustomApiPageDto.getCodeName());
        simpleFlowCustomApiQuery.setName(flowCustomApiPageDto.getName());
        simpleFlowCustomApiQuery.setHttpMethod(flowCustomApiPageDto.getHttpMethod());
        simpleFlowCustomApiQuery.setStatus(flowCustomApiPageDto.getStatus());
        // If fromOrderPageParam yields null, for example when the page request gives no sort, the
        // query falls back to created_time ASC; the cast is needed because defaultIfNull is called
        // here without a fixed type.
        simpleFlowCustomApiQuery.setOrderFragment((OrderFragment) ObjectUtils.defaultIfNull(
                OrderFragment.fromOrderPageParam(flowCustomApiPageDto), DEFAULT_ORDER_FRAGMENT));
        return simpleFlowCustomApiQuery;
    }

}
