/*
 * Builds the dynamic search criteria for messages from the list and tree request DTOs: scope IDs
 * plus an order fragment that defaults to ascending created_time. Both factories run the same
 * defaulting in initFlowCommunicateQuery, which also rejects a query that carries no ID. The list
 * factory sets replyId first because that check reads it.
 */
package com.renrelin.mp.flow.domain.communicate.repository.query;

import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.dal.model.OrderFragment;
import com.renrelin.mp.bc.i18n.api.exception.BaseI18nException;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateTreeDto;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.constants.FlowErrorCode;
import com.renrelin.mp.flow.infra.util.CodeUtils;

/**
 * 沟通Query
 */
@Predicate(dynamic = true)
public class FlowCommunicateQuery {

    /**
     * 默认排序
     */
    private static final OrderFragment DEFAULT_ORDER_FRAGMENT = new OrderFragment("created_time", "ASC");

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 流程节点ID
     */
    private Long flowNodeId;

    /**
     * 流程任务ID
     */
    private Long flowTaskId;

    /**
     * 回复ID
     */
    private Long replyId;

    /**
     * 排序
     */
    @OrderByField
    private OrderFragment orderFragment = DEFAULT_ORDER_FRAGMENT;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowNodeId() {
        return flowNodeId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Long getReplyId() {
        return replyId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public OrderFragment getOrderFragment() {
        return orderFragment;
    }

    public void setOrderFragment(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    /**
     * Only the list path filters by reply ID. It must be set before initFlowCommunicateQuery runs,
     * because the all-IDs-empty check there reads the query's replyId. The list DTO is passed
     * where a tree DTO is expected, so it is a subtype of it.
     */
    public static FlowCommunicateQuery fromFlowCommunicateListDto(FlowCommunicateListDto flowCommunicateListDto) {
        FlowCommunicateQuery flowCommunicateQuery = new FlowCommunicateQuery();
        // 回复ID
        flowCommunicateQuery.setReplyId(flowCommunicateListDto.getReplyId());
        initFlowCommunicateQuery(flowCommunicateQuery, flowCommunicateListDto);
        return flowCommunicateQuery;
    }

    /**
     * The tree path never sets replyId, so the final check there requires at least one scope ID.
     */
    public static FlowCommunicateQuery fromFlowCommunicateTreeDto(FlowCommunicateTreeDto flowCommunicateTreeDto) {
        FlowCommunicateQuery flowCommunicateQuery = new FlowCommunicateQuery();
        initFlowCommunicateQuery(flowCommunicateQuery, flowCommunicateTreeDto);
        return flowCommunicateQuery;
    }

    /**
     * containSub must be exactly Boolean.FALSE to narrow the scope; null counts as including
     * sub-level messages. Example: instance 5, containSub false, node and task null gives instance
     * 5 with node and task set to the empty ID, so only instance-level messages match. With
     * containSub null, only instance 5 is set, and messages of any node or task under it match.
     */
    private static void initFlowCommunicateQuery(FlowCommunicateQuery flowCommunicateQuery, FlowCommunicateTreeDto flowCommunicateDto) {
        // 不包含子查询情况下, 当指定了流程实例ID或流程节点ID, 流程任务ID缺省按照空ID查询
        boolean notContainSub = Boolean.FALSE.equals(flowCommunicateDto.getContainSub())
                && (flowCommunicateDto.getFlowInstanceId() != null || flowCommunicateDto.getFlowNodeId() != null);
        if (flowCommunicateDto.getFlowTaskId() != null) {
            flowCommunicateQuery.setFlowTaskId(flowCommunicateDto.getFlowTaskId());
        } else if (notContainSub) {
            flowCommunicateQuery.setFlowTaskId(FlowConstant.EMPTY_ID_VALUE);
        }
        // 当指定了流程实例ID, 流程节点ID缺省按照空ID查询
        if (flowCommunicateDto.getFlowNodeId() != null) {
            // When a node ID is given and containSub is false, the task ID above was already
            // defaulted to the empty ID, so only node-level messages match.
            flowCommunicateQuery.setFlowNodeId(flowCommunicateDto.getFlowNodeId());
        } else if (notContainSub) {
            flowCommunicateQuery.setFlowNodeId(FlowConstant.EMPTY_ID_VALUE);
        }
        // 流程实例ID
        flowCommunicateQuery.setFlowInstanceId(flowCommunicateDto.getFlowInstanceId());
        // Throws ALL_QUERY_ID_EMPTY only when the reply ID is empty and no scope ID was given. The
        // narrowing cannot cause it, because notContainSub needs an instance or node ID, which
        // then leaves a scope field non-null.
        if (CodeUtils.isEmptyId(flowCommunicateQuery.getReplyId())
                && flowCommunicateQuery.getFlowInstanceId() == null && flowCommunicateQuery.getFlowNodeId() == null && flowCommunicateQuery.getFlowTaskId() == null) {
            throw new BaseI18nException(FlowErrorCode.ALL_QUERY_ID_EMPTY);
        }
    }
}
