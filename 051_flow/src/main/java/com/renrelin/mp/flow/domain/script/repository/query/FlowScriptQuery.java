/*
 * Holds the optional filters and the sort order for a paged flow script search, and is built from
 * the page request by the static factory. Code name and name are marked for containment matching,
 * and the ordering comes from the request or falls back to a fixed default.
 */
package com.renrelin.mp.flow.domain.script.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.Contains;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;

import org.apache.commons.lang3.ObjectUtils;

@Predicate(dynamic = true)
public class FlowScriptQuery {

    // 默认排序规则
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    /**
     * 脚本名称
     */
    @Contains
    private String codeName;

    /**
     * 脚本描述
     */
    @Contains
    private String name;

    /**
     * The factory never leaves this null, because its fallback is a non-null constant; a query
     * built with the plain constructor and setters can still have it null.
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

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Copies both filters unchanged and resolves the ordering from the same DTO, which is also the
     * page parameter in FlowScriptService.pageQueryScript.
     */
    public static FlowScriptQuery fromFlowScriptPageDto(FlowScriptPageDto flowScriptPageDto) {
        FlowScriptQuery query = new FlowScriptQuery();
        query.setCodeName(flowScriptPageDto.getCodeName());
        query.setName(flowScriptPageDto.getName());
        // defaultIfNull keeps whatever fromOrderPageParam returns unless it is null; only then is
        // created_time ASC used.
        query.setOrderFragment(ObjectUtils.defaultIfNull(OrderFragment.fromOrderPageParam(flowScriptPageDto), DEFAULT_ORDER_FRAGMENT));
        return query;
    }

}
