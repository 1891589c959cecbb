/*
 * Exposes condition matrices and their values over HTTP under /api/conditionMatrix. Every handler
 * takes the request body or path id, hands it unchanged to the injected ConditionMatrixApi and
 * wraps the outcome with ResponseResult.successResult; no validation or mapping happens here.
 * Handlers that get data back pass it through, the rest send an empty success result, and any
 * exception from the api skips the wrap and propagates to Spring.
 */
package com.renrelin.mp.flow.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.condition.ConditionMatrixApi;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixCreateDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixModifyDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixPageDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixStatusChangeDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueBatchAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueModifyDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValuePageDto;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixListVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixValueVo;
import com.renrelin.mp.flow.api.condition.vo.ConditionMatrixVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/conditionMatrix")
@Tag(name = "conditionMatrix")
public class ConditionMatrixController {

    /**
     * Single collaborator, set once by constructor injection and shared by all requests; the
     * controller keeps no other state.
     */
    private final ConditionMatrixApi conditionMatrixApi;

    public ConditionMatrixController(ConditionMatrixApi conditionMatrixApi) {
        this.conditionMatrixApi = conditionMatrixApi;
    }

    @Operation(summary = "创建条件矩阵")
    @PostMapping("createConditionMatrix")
    public ResponseResult<Long> createConditionMatrix(@RequestBody ConditionMatrixCreateDto dto) {
        // The Long produced by createConditionMatrix becomes the payload of the success result.
        return ResponseResult.successResult(conditionMatrixApi.createConditionMatrix(dto));
    }

    @Operation(summary = "修改条件矩阵")
    @PostMapping("modifyConditionMatrix")
    public ResponseResult<Void> modifyConditionMatrix(@RequestBody ConditionMatrixModifyDto dto) {
        conditionMatrixApi.modifyConditionMatrix(dto);
        // The success result is built only after modifyConditionMatrix returns, so a failed update
        // never reports success.
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除条件矩阵")
    @DeleteMapping("deleteConditionMatrix/{id}")
    public ResponseResult<Void> deleteConditionMatrix(@PathVariable("id") long id) {
        // Because id binds to a primitive long, a non-numeric segment such as
        // deleteConditionMatrix/abc fails conversion before this call runs.
        conditionMatrixApi.deleteConditionMatrix(id);
        return ResponseResult.successResult();
    }

    @Operation(summary = "分页查询条件矩阵")
    @PostMapping("queryConditionMatrix")
    public ResponseResult<Page<ConditionMatrixListVo>> queryConditionMatrix(@RequestBody ConditionMatrixPageDto dto) {
        // Paging criteria arrive in a POST body rather than query parameters, and the api's Page
        // is returned as is.
        return ResponseResult.successResult(conditionMatrixApi.queryConditionMatrix(dto));
    }

    @Operation(summary = "获取条件矩阵详情")
    @GetMapping("getConditionMatrix/{id}")
    public ResponseResult<ConditionMatrixVo> getConditionMatrix(@PathVariable("id") long id) {
        return ResponseResult.successResult(conditionMatrixApi.getConditionMatrix(id));
    }

    @Operation(summary = "修改矩阵状态")
    @PostMapping("changeConditionMatrixStatus")
    public ResponseResult<ConditionMatrixVo> changeConditionMatrixStatus(@RequestBody ConditionMatrixStatusChangeDto dto) {
        conditionMatrixApi.changeConditionMatrixStatus(dto);
        // Only the status change is carried out; the result wrapped afterwards has no payload.
        return ResponseResult.successResult();
    }

    @Operation(summary = "添加条件矩阵值")
    @PostMapping("addConditionMatrixValue")
    public ResponseResult<Long> addConditionMatrixValue(@RequestBody ConditionMatrixValueAddDto dto) {
        return ResponseResult.successResult(conditionMatrixApi.addConditionMatrixValue(dto));
    }

    @Operation(summary = "修改条件矩阵值")
    @PostMapping("modifyConditionMatrixValue")
    public ResponseResult<Void> modifyConditionMatrixValue(@RequestBody ConditionMatrixValueModifyDto dto) {
        conditionMatrixApi.modifyConditionMatrixValue(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "删除条件矩阵值")
    @DeleteMapping("deleteConditionMatrixValue")
    public ResponseResult<Void> deleteConditionMatrixValue(@RequestBody List<Long> ids) {
        // Unlike the matrix delete, values are removed in bulk: the ids travel as a JSON array in
        // the body of a DELETE request, e.g. [3, 7], and the whole list goes to the api in one
        // call.
        conditionMatrixApi.deleteConditionMatrixValue(ids);
        return ResponseResult.successResult();
    }

    @Operation(summary = "分页查询条件矩阵值")
    @PostMapping("queryConditionMatrixValue")
    public ResponseResult<Page<ConditionMatrixValueVo>> queryConditionMatrixValue(@RequestBody ConditionMatrixValuePageDto dto) {
        return ResponseResult.successResult(conditionMatrixApi.queryConditionMatrixValue(dto));
    }

    @Operation(summary = "批量添加矩阵值")
    @PostMapping("batchAddConditionMatrixValues")
    public ResponseResult<Void> batchAddConditionMatrixValues(@RequestBody ConditionMatrixValueBatchAddDto dto) {
        // All values in the batch DTO are handed to the api in one call, and unlike
        // addConditionMatrixValue no ids are returned.
        conditionMatrixApi.batchAddConditionMatrixValues(dto);
        return ResponseResult.successResult();
    }

    @Operation(summary = "获取条件矩阵值详情")
    @GetMapping("getConditionMatrixValue/{id}")
    public ResponseResult<ConditionMatrixValueVo> getConditionMatrixValue(@PathVariable("id") long id) {
        // Looks up a single value by path id; the matrix-level counterpart is getConditionMatrix.
        return ResponseResult.successResult(conditionMatrixApi.getConditionMatrixValue(id));
    }
}
