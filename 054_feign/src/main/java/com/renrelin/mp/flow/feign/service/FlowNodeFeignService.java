/*
 * Implements FlowNodeApi with one method that passes an instance id to the injected FlowNodeClient
 * and returns the node list payload from getData().
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.flow.api.node.FlowNodeApi;
import com.renrelin.mp.flow.api.node.vo.FlowNodeVo;
import com.renrelin.mp.flow.feign.client.FlowNodeClient;

import java.util.List;

/**
 * Flow 流程节点相关服务调用
 */
public class FlowNodeFeignService implements FlowNodeApi {

    /**
     * Only state, set once in the constructor.
     */
    private final FlowNodeClient flowNodeClient;

    public FlowNodeFeignService(FlowNodeClient flowNodeClient) {
        this.flowNodeClient = flowNodeClient;
    }


    @Override
    public List<FlowNodeVo> listNodeInFlowInstance(long flowInstanceId) {
        return flowNodeClient.listNodeInFlowInstance(flowInstanceId).getData();
    }

}
