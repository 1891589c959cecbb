/*
 * Exposes HTTP endpoints under /api/entityFunction for function provider definitions and entity
 * event functions. Each handler passes its path id or JSON body to one
 * FunctionProviderDefinitionApi call and wraps what comes back with ResponseResult.successResult.
 * The injected API is the only state, so handlers are independent and can be called in any order.
 * Handlers with nothing to return still send a success result with no payload once the API call
 * returns. An exception from the API leaves the handler before any success result is built. Spring
 * registers the class as a bean only when mp.basic-data.enabled is "true" or absent.
 */
package com.renrelin.mp.basic.data.controller;

import com.renrelin.mp.basic.data.api.metadata.FunctionProviderDefinitionApi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventFunctionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderDefinitionQueryDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionProviderSupportQueryDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventFunctionVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionFullVo;
import com.renrelin.mp.basic.data.api.metadata.vo.FunctionProviderDefinitionVo;
import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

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
 * <p>
 * 功能提供者定义 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/api/entityFunction")
@ConditionalOnProperty(prefix = "mp.basic-data", name = "enabled", havingValue = "true", matchIfMissing = true)
@Tag(name = "entityFunction")
public class EntityFunctionController {

    /**
     * The only collaborator. Every handler delegates to it, and nothing in this class filters,
     * pages or checks input itself.
     */
    private final FunctionProviderDefinitionApi functionProviderDefinitionApi;

    /**
     * This is the single constructor, so Spring injects the API through it, and the final field
     * keeps the reference fixed after construction.
     */
    public EntityFunctionController(FunctionProviderDefinitionApi functionProviderDefinitionApi) {
        this.functionProviderDefinitionApi = functionProviderDefinitionApi;
    }

    @GetMapping("/provider/listEnableFunctionProviders")
    @Operation(summary = "查询所有可用的功能提供者定义")
    public ResponseResult<List<FunctionProviderDefinitionVo>> listEnableFunctionProviders() {
        return ResponseResult.successResult(functionProviderDefinitionApi.listEnableFunctionProviders());
    }

    /**
     * This handler only reads, yet it is a POST because the support criteria arrive as a JSON
     * FunctionProviderSupportQueryDto instead of as query parameters.
     */
    @PostMapping("/provider/listBySupport")
    @Operation(summary = "按传入条件获取已加载的功能提供者")
    public ResponseResult<List<FunctionProviderDefinitionFullVo>> listBySupport(@RequestBody FunctionProviderSupportQueryDto dto) {
        return ResponseResult.successResult(functionProviderDefinitionApi.listBySupport(dto));
    }

    /**
     * Paging settings travel inside the query DTO, and the Page returned by the API is passed
     * through unchanged inside the result wrapper.
     */
    @PostMapping("/provider/pageFunctionProviderDefinition")
    @Operation(summary = "分页查询")
    public ResponseResult<Page<FunctionProviderDefinitionFullVo>> pageFunctionProviderDefinition(@RequestBody FunctionProviderDefinitionQueryDto dto) {
        return ResponseResult.successResult(functionProviderDefinitionApi.pageFunctionProviderDefinition(dto));
    }

    /**
     * The Long produced by the API for the new definition is sent back as the payload.
     */
    @PostMapping("/provider/createFunctionProviderDefinition")
    @Operation(summary = "新增功能提供定义")
    public ResponseResult<Long> createFunctionProviderDefinition(@RequestBody FunctionProviderDefinitionCreateDto dto) {
        return ResponseResult.successResult(functionProviderDefinitionApi.createFunctionProviderDefinition(dto));
    }

    @GetMapping("/provider/getFunctionProviderDefinition/{id}")
    @Operation(summary = "获取功能提供定义详情")
    public ResponseResult<FunctionProviderDefinitionFullVo> getFunctionProviderDefinition(@PathVariable("id") Long id) {
        return ResponseResult.successResult(functionProviderDefinitionApi.getFunctionProviderDefinition(id));
    }

    /**
     * Argument order differs here: the id comes from the URL path, but the API takes the DTO first
     * and the id second.
     */
    @PutMapping("/provider/modifyFunctionProviderDefinition/{id}")
    @Operation(summary = "编辑功能提供定义")
    public ResponseResult<Void> modifyFunctionProviderDefinition(@PathVariable("id") Long id,
                                                                 @RequestBody FunctionProviderDefinitionModifyDto dto) {
        functionProviderDefinitionApi.modifyFunctionProviderDefinition(dto, id);
        return ResponseResult.successResult();
    }

    /**
     * Enable and disable are reached by GET with only the path id, and both answer with an empty
     * success after the API call returns.
     */
    @GetMapping("/provider/enableFunctionProviderDefinition/{id}")
    @Operation(summary = "启用功能提供定义")
    public ResponseResult<Void> enableFunctionProviderDefinition(@PathVariable("id") Long id) {
        functionProviderDefinitionApi.enableFunctionProviderDefinition(id);
        return ResponseResult.successResult();
    }

    @GetMapping("/provider/disableFunctionProviderDefinition/{id}")
    @Operation(summary = "禁用功能提供定义")
    public ResponseResult<Void> disableFunctionProviderDefinition(@PathVariable("id") Long id) {
        functionProviderDefinitionApi.disableFunctionProviderDefinition(id);
        return ResponseResult.successResult();
    }

    @DeleteMapping("/provider/deleteFunctionProviderDefinition/{id}")
    @Operation(summary = "删除功能提供定义")
    public ResponseResult<Void> deleteFunctionProviderDefinition(@PathVariable("id") Long id) {
        functionProviderDefinitionApi.deleteFunctionProviderDefinition(id);
        return ResponseResult.successResult();
    }

    /**
     * This route sits under /function instead of /provider and returns entity event functions
     * built from the posted query DTO.
     */
    @PostMapping("/function/listEntityEventFunction")
    @Operation(summary = "获取功能列表")
    public ResponseResult<List<EntityEventFunctionVo>> listEntityEventFunction(@RequestBody EntityEventFunctionQueryDto dto) {
        return ResponseResult.successResult(functionProviderDefinitionApi.listEntityEventFunction(dto));
    }

}
