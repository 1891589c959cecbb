/*
 * Provides one GET endpoint, /api/flowNode/listNode/{flowInstanceId}. It hands the flow instance
 * id to FlowNodeApi and returns the node list it produces, wrapped in a success ResponseResult.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.node.FlowNodeApi;
import com.renrelin.mp.flow.api.node.vo.FlowNodeVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程图结点控制器
 */
@RestController
@RequestMapping("/api/flowNode")
@Tag(name = "flowNode")
public class FlowNodeController {

    /**
     * Injected through the single constructor; it is the only state this controller holds.
     */
    private final FlowNodeApi flowNodeApi;

    public FlowNodeController(FlowNodeApi flowNodeApi) {
        this.flowNodeApi = flowNodeApi;
    }

    /**
     * 获取指定流程实例的节点信息
     *
     * @param flowInstanceId 流程实例ID
     * @return 节点数据
     */
    @Operation(summary = "获取流程图设计内容")
    @GetMapping("listNode/{flowInstanceId}")
    public ResponseResult<List<FlowNodeVo>> listNodeInFlowInstance(@Parameter(description = "流程实例ID") @PathVariable("flowInstanceId") long flowInstanceId) {
        // The path variable is bound to a primitive long, so the segment must parse as a number
        // before the API is called. The list is returned as the API builds it.
        return ResponseResult.successResult(flowNodeApi.listNodeInFlowInstance(flowInstanceId));
    }

}
