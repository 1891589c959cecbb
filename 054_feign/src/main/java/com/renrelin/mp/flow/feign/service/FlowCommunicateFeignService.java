/*
 * Serves the flow-communication API by forwarding calls to an injected client. There is one call
 * to add a communication and two to read them, one as a flat list and one as a tree. Each result
 * is read from the client's reply with getData().
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.flow.api.communicate.FlowCommunicateApi;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateTreeDto;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateTreeVo;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateVo;
import com.renrelin.mp.flow.feign.client.FlowCommunicateClient;

import java.util.List;

/**
 * 流程沟通 Feign 实现
 */
public class FlowCommunicateFeignService implements FlowCommunicateApi {

    private final FlowCommunicateClient flowCommunicateClient;

    public FlowCommunicateFeignService(FlowCommunicateClient flowCommunicateClient) {
        this.flowCommunicateClient = flowCommunicateClient;
    }

    @Override
    public long addCommunicate(FlowCommunicateAddDto flowCommunicateAddDto) {
        // The id of the added communication is the payload of the reply.
        return flowCommunicateClient.addCommunicate(flowCommunicateAddDto).getData();
    }

    @Override
    public List<FlowCommunicateVo> listFlowCommunicate(FlowCommunicateListDto flowCommunicateListDto) {
        // The flat list and the tree view below take different DTOs and go through separate client
        // calls.
        return flowCommunicateClient.listFlowCommunicate(flowCommunicateListDto).getData();
    }

    @Override
    public List<FlowCommunicateTreeVo> treeFlowCommunicate(FlowCommunicateTreeDto flowCommunicateTreeDto) {
        return flowCommunicateClient.treeFlowCommunicate(flowCommunicateTreeDto).getData();
    }
}
