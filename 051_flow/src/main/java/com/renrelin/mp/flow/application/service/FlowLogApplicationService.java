/*
 * Read-only adapter that asks FlowLogService for the logs of a flow instance, or the urge logs of
 * an instance or of a single task, and maps each domain entity to its view object in the order the
 * service returns them.
 */
package com.renrelin.mp.flow.application.service;

import com.renrelin.mp.flow.api.log.FlowLogApi;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.log.vo.FlowUrgeLogVo;
import com.renrelin.mp.flow.domain.log.entity.FlowLog;
import com.renrelin.mp.flow.domain.log.entity.FlowUrgeLog;
import com.renrelin.mp.flow.domain.log.service.FlowLogService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.validation.annotation.Validated;

@Validated
public class FlowLogApplicationService implements FlowLogApi {
    private final FlowLogService flowLogService;

    public FlowLogApplicationService(FlowLogService flowLogService) {
        this.flowLogService = flowLogService;
    }

    @Override
    public List<FlowLogVo> listFlowLog(long flowInstanceId) {
        // Mapping happens in memory after the whole list is loaded; there is no paging here.
        return flowLogService.listFlowLog(flowInstanceId).stream().map(FlowLog::toFlowLogVo).collect(Collectors.toList());
    }

    @Override
    public List<FlowUrgeLogVo> listFlowInstanceUrgeLog(long flowInstanceId) {
        return flowLogService.listFlowInstanceUrgeLog(flowInstanceId).stream().map(FlowUrgeLog::toFlowUrgeLogVo).collect(Collectors.toList());
    }

    @Override
    public List<FlowUrgeLogVo> listFlowTaskUrgeLog(long flowTaskId) {
        return flowLogService.listFlowTaskUrgeLog(flowTaskId).stream().map(FlowUrgeLog::toFlowUrgeLogVo).collect(Collectors.toList());
    }
}
