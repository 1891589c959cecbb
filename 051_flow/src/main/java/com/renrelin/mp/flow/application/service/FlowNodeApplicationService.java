/*
 * Returns the nodes of one flow instance by loading them through FlowNodeService and mapping each
 * FlowNode to a FlowNodeVo, keeping the order the service returns.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.flow.api.node.FlowNodeApi;
import com.renrelin.mp.flow.api.node.vo.FlowNodeVo;
import com.renrelin.mp.flow.domain.node.entity.FlowNode;
import com.renrelin.mp.flow.domain.node.service.FlowNodeService;

import java.util.List;
import java.util.stream.Collectors;

public class FlowNodeApplicationService implements FlowNodeApi {
    private final FlowNodeService flowNodeService;

    public FlowNodeApplicationService(FlowNodeService flowNodeService) {
        this.flowNodeService = flowNodeService;
    }

    @Override
    public List<FlowNodeVo> listNodeInFlowInstance(long flowInstanceId) {
        return flowNodeService.listByFlowInstanceId(flowInstanceId).stream().map(FlowNode::toFlowNodeVo).collect(Collectors.toList());
    }
}
