/*
 * Manages variables under /api/variable through the injected IVariableApi: create or edit, paged
 * query, detail, enable or disable, and delete. Each handler only forwards its input and returns
 * the API's result through ResponseResult.successResult. The controller is registered unless
 * variable.enabled is set to a value other than "true".
 */
package com.renrelin.mp.mc.controller;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.event.IVariableApi;
import com.renrelin.mp.mc.api.event.dto.req.VariableCreateReqDto;
import com.renrelin.mp.mc.api.event.dto.req.VariableQueryReqDto;
import com.renrelin.mp.mc.api.event.dto.resp.VariableRespDto;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 变量，控制器
 */
@RestController
@RequestMapping("/api/variable")
@ConditionalOnProperty(prefix = "variable", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "variable", description = "变量")
public class VariableController {

    /**
     * Final and set once by constructor injection. It is the only collaborator the handlers use.
     */
    private final IVariableApi variableApi;

    public VariableController(IVariableApi variableApi) {
        this.variableApi = variableApi;
    }

    /**
     * The body's id decides the action: null inserts a variable and non-null updates one. The
     * returned Long is that variable's id.
     */
    @PostMapping("create")
    @Operation(summary = "创建/编辑变量", description = "创建/编辑变量，当id不为null时为编辑")
    public ResponseResult<Long> create(@RequestBody VariableCreateReqDto createReqDto) {
        return ResponseResult.successResult(variableApi.create(createReqDto));
    }

    @PostMapping("/page")
    @Operation(summary = "查询变量分页列表", description = "查询变量分页列表")
    public ResponseResult<Page<VariableRespDto>> page(@RequestBody VariableQueryReqDto queryReqDto) {
        return ResponseResult.successResult(variableApi.page(queryReqDto));
    }

    @GetMapping("/{id}/detail")
    @Operation(summary = "根据变量id查询变量信息", description = "根据变量id查询变量信息")
    public ResponseResult<VariableRespDto> detail(@PathVariable("id") Long id) {
        return ResponseResult.successResult(variableApi.detail(id));
    }

    /**
     * The status segment is not checked here, so variableApi.setAbleStatus decides what DISABLE,
     * ENABLE or any other string does.
     */
    @PutMapping("/{id}/{ableStatus}")
    @Operation(summary = "根据变量id启用/禁用变量", description = "根据变量id启用/禁用变量：DISABLE=禁用，ENABLE=启用")
    public ResponseResult<Void> setAbleStatus(@PathVariable("id") Long id, @PathVariable("ableStatus") String ableStatus) {
        variableApi.setAbleStatus(id, ableStatus);
        return ResponseResult.successResult();
    }

    /**
     * This shares the /{id} prefix with the status PUT, and Spring tells them apart by HTTP method
     * and segment count.
     */
    @DeleteMapping("/{id}")
    @Operation(summary = "根据变量id删除变量", description = "根据变量id删除变量")
    public ResponseResult<Void> delete(@PathVariable("id") Long id) {
        variableApi.delete(id);
        return ResponseResult.successResult();
    }
}
