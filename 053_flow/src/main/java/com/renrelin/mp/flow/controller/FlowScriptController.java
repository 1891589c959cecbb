/*
 * Exposes flow-script create, modify, delete, paged query and single fetch over HTTP under
 * /api/flowScript. Each handler hands its input to the injected FlowScriptApi and wraps whatever
 * comes back in a ResponseResult success envelope. The controller keeps no state beyond that API
 * reference, so requests are independent and the endpoints need no particular call order. The
 * paged query is a POST with a JSON body, not a GET with query parameters.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.script.FlowScriptApi;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyBaseDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptModifyDto;
import com.renrelin.mp.flow.api.script.dto.FlowScriptPageDto;
import com.renrelin.mp.flow.api.script.vo.FlowScriptInfoVo;
import com.renrelin.mp.flow.api.script.vo.FlowScriptListVo;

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

/**
 * 流程脚本的 Controller 层
 **/
@RestController
@RequestMapping("/api/flowScript")
@Tag(name = "flowScript")
public class FlowScriptController {

    /**
     * Set once through the constructor and used by every handler.
     */
    private final FlowScriptApi flowScriptApi;

    /**
     * This is the only constructor, so Spring injects the FlowScriptApi bean through it.
     */
    public FlowScriptController(FlowScriptApi flowScriptApi) {
        this.flowScriptApi = flowScriptApi;
    }

    @Operation(summary = "创建脚本")
    @PostMapping
    public ResponseResult<Long> createFlowScript(@RequestBody FlowScriptCreateDto dto) {
        // The Long that createFlowScript returns is passed back to the caller inside the success
        // envelope.
        return ResponseResult.successResult(flowScriptApi.createFlowScript(dto));
    }

    @Operation(summary = "修改脚本")
    @PutMapping("{id}")
    public ResponseResult<Void> modifyFlowScript(@Parameter(description = "ID") @PathVariable("id") long id,
                                                @RequestBody FlowScriptModifyBaseDto dto) {
        // The id comes from the path and the editable fields from the body.
        // fromFlowScriptModifyBaseDto merges them into one FlowScriptModifyDto, so the API gets a
        // single object. For example, PUT /api/flowScript/7 pairs id 7 with the body's fields.
        flowScriptApi.modifyFlowScript(FlowScriptModifyDto.fromFlowScriptModifyBaseDto(id, dto));
        return ResponseResult.successResult();
    }
    @Operation(summary = "删除脚本")
    @DeleteMapping("{id}")
    public ResponseResult<Void> deleteFlowScript(@Parameter(description = "ID") @PathVariable("id") long id) {
        // The id is bound to a primitive long, so Spring's type conversion rejects a non-numeric
        // path segment before this call runs.
        flowScriptApi.deleteFlowScript(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "查询脚本")
    @PostMapping("query")
    public ResponseResult<Page<FlowScriptListVo>> queryFlowScript(@RequestBody FlowScriptPageDto dto) {
        // A POST to /query lets the paging and filter DTO travel as a JSON body. The Page that the
        // API returns goes back unchanged inside the envelope.
        return ResponseResult.successResult(flowScriptApi.queryFlowScript(dto));
    }

    @Operation(summary = "获取脚本")
    @GetMapping("{id}")
    public ResponseResult<FlowScriptInfoVo> getFlowScript(@Parameter(description = "ID")@PathVariable("id") long id) {
        // GET, PUT and DELETE all map to the same {id} path and are told apart only by HTTP
        // method.
        return ResponseResult.successResult(flowScriptApi.getFlowScript(id));
    }
}
