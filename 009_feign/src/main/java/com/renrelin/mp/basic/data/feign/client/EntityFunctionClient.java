/*
 * Declares a Feign client for /api/entityFunction on the basic-data service. It manages function
 * provider definitions and lists the functions configured on entity events. Provider calls live
 * under /provider: listing enabled providers, listing by support criteria, paging, and create,
 * read, modify, enable, disable and delete by id. One call under /function lists event function
 * configs. Enable and disable are mapped as GET requests carrying only the id, while delete uses
 * DELETE and modify uses PUT with a body. The interface keeps no state; each method is one HTTP
 * request whose JSON reply is decoded into a ResponseResult.
 */
package com.renrelin.mp.basic.data.feign.client;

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

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 实体事件方法API
 */
@FeignClient(contextId = "EntityFunctionClient", value = "${mp.basic-data-feign.server-name:bdc-server}", path = "/api/entityFunction")
public interface EntityFunctionClient {

    /**
     * 直接查询所有启用的提供者
     */
    @GetMapping("/provider/listEnableFunctionProviders")
    ResponseResult<List<FunctionProviderDefinitionVo>> listEnableFunctionProviders();

    /**
     * Posts support criteria in the body and returns the full provider views,
     * FunctionProviderDefinitionFullVo. By contrast, listEnableFunctionProviders takes no input
     * and returns the lighter FunctionProviderDefinitionVo. Callers that need full detail for many
     * providers use this call; for a single one, use getFunctionProviderDefinition.
     */
    @PostMapping("/provider/listBySupport")
    ResponseResult<List<FunctionProviderDefinitionFullVo>> listBySupport(@RequestBody FunctionProviderSupportQueryDto functionProviderSupportQueryDto);

    /**
     * 分页查询实体事件的方法提供者定义列表
     *
     * @param queryDto 查询条件
     * @return 分页结果
     */
    @PostMapping("/provider/pageFunctionProviderDefinition")
    ResponseResult<Page<FunctionProviderDefinitionFullVo>> pageFunctionProviderDefinition(@RequestBody FunctionProviderDefinitionQueryDto queryDto);

    /**
     * 创建实体事件方法提供者定义
     *
     * @param createDto 创建DTO
     * @return 方法定义ID
     */
    @PostMapping("/provider/createFunctionProviderDefinition")
    ResponseResult<Long> createFunctionProviderDefinition(@RequestBody FunctionProviderDefinitionCreateDto createDto);

    /**
     * 获取实体事件方法提供者定义详情
     *
     * @param id 方法提供者定义ID
     * @return 详情
     */
    @GetMapping("/provider/getFunctionProviderDefinition/{id}")
    ResponseResult<FunctionProviderDefinitionFullVo> getFunctionProviderDefinition(@PathVariable("id") Long id);

    /**
     * 修改实体事件方法提供者定义
     *
     * @param id 方法定义ID
     * @param modifyDto 修改DTO
     * @return 操作结果
     */
    @PutMapping("/provider/modifyFunctionProviderDefinition/{id}")
    ResponseResult<Void> modifyFunctionProviderDefinition(@PathVariable("id") Long id, @RequestBody FunctionProviderDefinitionModifyDto modifyDto);

    /**
     * 启用实体事件方法提供者定义
     *
     * @param id 方法定义ID
     * @return 操作结果
     */
    @GetMapping("/provider/enableFunctionProviderDefinition/{id}")
    ResponseResult<Void> enableFunctionProviderDefinition(@PathVariable("id") Long id);

    /**
     * 禁用实体事件方法提供者定义
     *
     * @param id 方法定义ID
     * @return 操作结果
     */
    @GetMapping("/provider/disableFunctionProviderDefinition/{id}")
    ResponseResult<Void> disableFunctionProviderDefinition(@PathVariable("id") Long id);

    /**
     * 删除实体事件方法提供者定义
     *
     * @param id 方法定义ID
     * @return 操作结果
     */
    @DeleteMapping("/provider/deleteFunctionProviderDefinition/{id}")
    ResponseResult<Void> deleteFunctionProviderDefinition(@PathVariable("id") Long id);

    /**
     * 列出实体事件方法配置
     *
     * @param eventQueryDto 事件查询DTO
     * @return 方法配置列表
     */
    @PostMapping("/function/listEntityEventFunction")
    ResponseResult<List<EntityEventFunctionVo>> listEntityEventFunction(@RequestBody EntityEventFunctionQueryDto eventQueryDto);
}
