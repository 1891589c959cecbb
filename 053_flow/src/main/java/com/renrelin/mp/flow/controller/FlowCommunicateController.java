/*
 * Records and reads communication entries over three POST endpoints under /api/flowCommunicate.
 * Adding returns the new record's id from FlowCommunicateApi, while reads come either as a flat
 * list or as a list of FlowCommunicateTreeVo nodes, each taking its own DTO of criteria.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.communicate.FlowCommunicateApi;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateTreeDto;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateTreeVo;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "flowCommunicate")
@RestController
@RequestMapping("/api/flowCommunicate")
public class FlowCommunicateController {

    /**
     * Set once via the constructor and used by all three handlers.
     */
    private final FlowCommunicateApi flowCommunicateApi;

    public FlowCommunicateController(FlowCommunicateApi flowCommunicateApi) {
        this.flowCommunicateApi = flowCommunicateApi;
    }


    @PostMapping("/addCommunicate")
    @Operation(summary = "添加沟通记录")
    public ResponseResult<Long> addCommunicate(@RequestBody FlowCommunicateAddDto dto) {
        return ResponseResult.successResult(flowCommunicateApi.addCommunicate(dto));
    }

    @PostMapping("/listFlowCommunicate")
    @Operation(summary = "查询沟通记录")
    public ResponseResult<List<FlowCommunicateVo>> listFlowCommunicate(@RequestBody FlowCommunicateListDto dto) {
        // Neither read endpoint pages its results; the api's whole list is wrapped and returned.
        return ResponseResult.successResult(flowCommunicateApi.listFlowCommunicate(dto));
    }

    @PostMapping("/treeFlowCommunicate")
    @Operation(summary = "查询沟通记录, 以树形结构返回")
    public ResponseResult<List<FlowCommunicateTreeVo>> treeFlowCommunicate(@RequestBody FlowCommunicateTreeDto dto) {
        // Criteria come in FlowCommunicateTreeDto, separate from the flat list's
        // FlowCommunicateListDto, and the api's List of tree nodes is returned as is.
        return ResponseResult.successResult(flowCommunicateApi.treeFlowCommunicate(dto));
    }

}
