/*
 * Declares a Spring Cloud OpenFeign client for the flow model endpoints under /api/flowModel on
 * the shared flow service. It follows a REST layout: a POST to the base path creates a model, and
 * PUT, GET and DELETE on {id} modify, read and delete it. POSTs on {id}/... change its release or
 * enabled state. Design content travels separately, through saveModelDesign and getModelDesign.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelDesignDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelPageDto;
import com.renrelin.mp.flow.api.model.vo.FlowModelInfoVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelListVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelNodesVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelSimpleVo;
import com.renrelin.mp.flow.api.model.vo.FlowModelStatusInfoVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(contextId = "FlowModelClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowModel")
public interface FlowModelClient {

    /**
     * The empty mapping posts straight to the client's base path, /api/flowModel.
     */
    @PostMapping()
    ResponseResult<Long> createModel(@RequestBody FlowModelCreateDto createDto);

    /**
     * Modify reuses FlowModelCreateDto with the id in the path and returns FlowModelStatusInfoVo,
     * as saveModelDesign also does.
     */
    @PutMapping(value = "{id}")
    ResponseResult<FlowModelStatusInfoVo> modifyModel(@PathVariable("id") long id, @RequestBody FlowModelCreateDto modifyDto);

    @PostMapping(value = "saveModelDesign")
    ResponseResult<FlowModelStatusInfoVo> saveModelDesign(@RequestBody FlowModelDesignDto modifyDto);

    /**
     * The design comes back as a plain String inside the result rather than as a structured
     * object, so parsing it is left to the caller.
     */
    @GetMapping(value = "{id}/modelDesign")
    ResponseResult<String> getModelDesign(@PathVariable("id") long id);

    @GetMapping(value = "{id}")
    ResponseResult<FlowModelInfoVo> getModel(@PathVariable("id") long id);

    @PostMapping(value = "query")
    ResponseResult<Page<FlowModelListVo>> queryModel(@RequestBody FlowModelPageDto pageDto);

    /**
     * Release, enable and disable are bodiless POSTs, and only the path id identifies the model.
     */
    @PostMapping(value = "{id}/releaseModel")
    ResponseResult<Void> releaseModel(@PathVariable("id") long id);

    @PostMapping(value = "{id}/enable")
    ResponseResult<Void> enableModel(@PathVariable("id") long id);

    @PostMapping(value = "{id}/disable")
    ResponseResult<Void> disableModel(@PathVariable("id") long id);

    @DeleteMapping(value = "{id}")
    ResponseResult<Void> deleteModel(@PathVariable("id") long id);

    @GetMapping(value = "listEnabledModelInCategory/{categoryId}")
    ResponseResult<List<FlowModelSimpleVo>> listEnabledModelInCategory(@PathVariable("categoryId") long categoryId);

    @GetMapping(value = "{id}/loadModelNodes")
    ResponseResult<FlowModelNodesVo> loadModelNodes(@PathVariable("id")long id);
}
