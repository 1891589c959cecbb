/*
 * Serves the custom-API definition service by forwarding each call to an injected client. The
 * calls are create, modify, delete, paged query and single fetch. Results are read from the reply
 * with getData(), and void methods drop the reply. The client is the only state.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.flow.api.customapi.FlowCustomApiApi;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiInfoVo;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiListVo;
import com.renrelin.mp.flow.feign.client.FlowCustomApiClient;

/**
 * 流程自定义API Feign 实现
 */
public class FlowCustomApiFeignService implements FlowCustomApiApi {

    private final FlowCustomApiClient flowCustomApiClient;

    public FlowCustomApiFeignService(FlowCustomApiClient flowCustomApiClient) {
        this.flowCustomApiClient = flowCustomApiClient;
    }

    @Override
    public long createFlowCustomApi(FlowCustomApiCreateDto flowCustomApiCreateDto) {
        return flowCustomApiClient.createFlowCustomApi(flowCustomApiCreateDto).getData();
    }

    @Override
    public void modifyFlowCustomApi(FlowCustomApiModifyDto flowCustomApiModifyDto) {
        // The id is read from the DTO and passed as a separate argument before the same DTO, so
        // the DTO must hold the id of the definition to change.
        flowCustomApiClient.modifyFlowCustomApi(flowCustomApiModifyDto.getId(), flowCustomApiModifyDto);
    }

    @Override
    public void deleteFlowCustomApi(long apiId) {
        flowCustomApiClient.deleteFlowCustomApi(apiId);
    }

    @Override
    public Page<FlowCustomApiListVo> pageQueryFlowCustomApi(FlowCustomApiPageDto flowCustomApiPageDto) {
        // The page query is named pageQuery here where the other services say query, but it
        // forwards the DTO in the same way.
        return flowCustomApiClient.pageQueryFlowCustomApi(flowCustomApiPageDto).getData();
    }

    @Override
    public FlowCustomApiInfoVo getFlowCustomApi(long apiId) {
        // The single fetch returns the detailed info type, unlike the list type used for paging.
        return flowCustomApiClient.getFlowCustomApi(apiId).getData();
    }
}
