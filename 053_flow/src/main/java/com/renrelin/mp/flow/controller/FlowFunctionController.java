/*
 * Publishes a single read-only endpoint, GET /api/flowFunction/getFunctions, that takes no input
 * and returns the FlowFunctionVo built by FlowFunctionApi.getFunctionVo inside a success result.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.function.FlowFunctionApi;
import com.renrelin.mp.flow.api.function.vo.FlowFunctionVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping({"/api/flowFunction"})
@Tag(name = "flowFunction")
public class FlowFunctionController {

    private final FlowFunctionApi flowFunctionApi;

    public FlowFunctionController(FlowFunctionApi flowFunctionApi) {
        this.flowFunctionApi = flowFunctionApi;
    }

    @GetMapping("/getFunctions")
    @Operation(summary = "获取函数")
    public ResponseResult<FlowFunctionVo> getFunctions() {
        // Nothing is cached here; every request calls getFunctionVo again.
        return  ResponseResult.successResult(flowFunctionApi.getFunctionVo());
    }

}
