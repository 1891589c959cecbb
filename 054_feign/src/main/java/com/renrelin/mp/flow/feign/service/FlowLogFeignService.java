/*
 * Implements FlowLogApi by passing each id to the injected FlowLogClient and returning the list
 * payload read with getData(); the final client is its only state.
 */
package com.renrelin.mp.flow.feign.service;

import com.renrelin.mp.flow.api.log.FlowLogApi;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.log.vo.FlowUrgeLogVo;
import com.renrelin.mp.flow.feign.client.FlowLogClient;

import java.util.List;

/**
 * Flow 流程日志相关服务调用
 */
public class FlowLogFeignService implements FlowLogApi {

    private final FlowLogClient flowLogClient;

    public FlowLogFeignService(FlowLogClient flowLogClient) {
        this.flowLogClient = flowLogClient;
    }

    @Override
    public List<FlowLogVo> listFlowLog(long flowInstanceId) {
        return flowLogClient.listFlowLog(flowInstanceId).getData();
    }

    @Override
    public List<FlowUrgeLogVo> listFlowInstanceUrgeLog(long flowInstanceId) {
        return flowLogClient.listFlowInstanceUrgeLog(flowInstanceId).getData();
    }

    /**
     * Takes a task id, not an instance id like the two methods above it.
     */
    @Override
    public List<FlowUrgeLogVo> listFlowTaskUrgeLog(long flowTaskId) {
        return flowLogClient.listFlowTaskUrgeLog(flowTaskId).getData();
    }

}
