/*
 * Serves read-only GET endpoints under /api/flowLog. Each one passes the numeric path id straight
 * to FlowLogApi and wraps the returned list in a success ResponseResult, giving a flow instance's
 * handling log or the urge records for a flow instance or for a single flow task.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.log.FlowLogApi;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.log.vo.FlowUrgeLogVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程日志控制器
 */
@RestController
@RequestMapping("/api/flowLog")
@Tag(name = "flowLog")
public class FlowLogController {

    /**
     * The only collaborator. It is set once through the constructor, which Spring uses for
     * injection because it is the sole constructor, and it is never reassigned.
     */
    private final FlowLogApi flowLogApi;

    public FlowLogController(FlowLogApi flowLogApi) {
        this.flowLogApi = flowLogApi;
    }

    /**
     * 获取指定流程实例办理日志
     *
     * @param flowInstanceId 流程实例ID
     * @return 办理日志列表
     */
    @Operation(summary = "获取指定流程实例办理日志")
    @GetMapping("/listFlowLog/{flowInstanceId}")
    public ResponseResult<List<FlowLogVo>> listFlowLog(@PathVariable("flowInstanceId") long flowInstanceId) {
        // The id is bound as a primitive long, so a missing or non-numeric path segment fails
        // conversion before this method runs. No range check is done here.
        return ResponseResult.successResult(flowLogApi.listFlowLog(flowInstanceId));
    }

    /**
     * 列出流程实例催办记录
     *
     * @param flowInstanceId 流程实例ID
     */
    @Operation(summary = "列出流程实例催办记录")
    @GetMapping("/listFlowInstanceUrgeLog/{flowInstanceId}")
    public ResponseResult<List<FlowUrgeLogVo>> listFlowInstanceUrgeLog(@PathVariable("flowInstanceId") long flowInstanceId) {
        return ResponseResult.successResult(flowLogApi.listFlowInstanceUrgeLog(flowInstanceId));
    }

    /**
     * 列出流程任务催办记录
     *
     * @param flowTaskId 流程任务ID
     */
    @Operation(summary = "列出流程实例催办记录")
    @GetMapping("/listFlowTaskUrgeLog/{flowTaskId}")
    public ResponseResult<List<FlowUrgeLogVo>> listFlowTaskUrgeLog(@PathVariable("flowTaskId") long flowTaskId) {
        // This looks up by flow task id, not flow instance id, so the same number queries a
        // different set of records than listFlowInstanceUrgeLog does.
        return ResponseResult.successResult(flowLogApi.listFlowTaskUrgeLog(flowTaskId));
    }


}
