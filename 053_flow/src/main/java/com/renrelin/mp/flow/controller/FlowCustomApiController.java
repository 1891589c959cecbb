/*
 * Offers create, read, modify, delete and paged query for flow custom APIs under
 * /api/flowCustomApi: POST at the root creates, {id} is shared by GET, PUT and DELETE, and POST
 * query pages. Each handler forwards to FlowCustomApiApi and wraps the outcome with
 * ResponseResult, returning data only for create, get and query.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.customapi.FlowCustomApiApi;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyBaseDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiInfoVo;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiListVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/flowCustomApi")
@Tag(name = "flowCustomApi")
public class FlowCustomApiController {

    private final FlowCustomApiApi flowCustomApiApi;

    public FlowCustomApiController(FlowCustomApiApi flowCustomApiApi) {
        this.flowCustomApiApi = flowCustomApiApi;
    }

    @Operation(summary = "创建接口")
    @PostMapping
    public ResponseResult<Long> createFlowCustomApi(@RequestBody FlowCustomApiCreateDto dto) {
        return ResponseResult.successResult(flowCustomApiApi.createFlowCustomApi(dto));
    }

    @Operation(summary = "修改接口")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyFlowCustomApi(@Parameter(description = "ID") @PathVariable("id") long id,
            @RequestBody FlowCustomApiModifyBaseDto dto) {
        // FlowCustomApiModifyDto.fromBaseDto folds the path id into the modify DTO built from the
        // body, so PUT /api/flowCustomApi/8 targets entry 8.
        flowCustomApiApi.modifyFlowCustomApi(FlowCustomApiModifyDto.fromBaseDto(id, dto));
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除接口")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteFlowCustomApi(@Parameter(description = "ID") @PathVariable("id") long id) {
        // Deletion is by a single path id only; there is no bulk variant in this controller.
        flowCustomApiApi.deleteFlowCustomApi(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询接口")
    @PostMapping("query")
    public ResponseResult<Page<FlowCustomApiListVo>> pageQueryFlowCustomApi(@RequestBody FlowCustomApiPageDto dto) {
        // The page holds FlowCustomApiListVo rows, while GET {id} returns a different type,
        // FlowCustomApiInfoVo.
        return ResponseResult.successResult(flowCustomApiApi.pageQueryFlowCustomApi(dto));
    }

    @Operation(summary = "获取接口")
    @GetMapping("{id}")
    public ResponseResult<FlowCustomApiInfoVo> getFlowCustomApi(@Parameter(description = "ID") @PathVariable("id") long id) {
        // A non-numeric id fails binding to the primitive long before flowCustomApiApi is reached.
        return ResponseResult.successResult(flowCustomApiApi.getFlowCustomApi(id));
    }
}
