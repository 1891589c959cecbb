/*
 * Declares the HTTP contract for flow custom API definitions under /api/flowCustomApi, laid out
 * like the category client. Create posts to the prefix, and the id URL serves read, modify and
 * delete by HTTP method.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiModifyBaseDto;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiPageDto;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiInfoVo;
import com.renrelin.mp.flow.api.customapi.vo.FlowCustomApiListVo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Shares the server-name property and fc-server default with the other flow clients, under its own
 * contextId.
 */
@FeignClient(contextId = "FlowCustomApiClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowCustomApi")
public interface FlowCustomApiClient {

    /**
     * Sends POST /api/flowCustomApi with the DTO as the body; the reply carries a Long.
     */
    @PostMapping
    ResponseResult<Long> createFlowCustomApi(@RequestBody FlowCustomApiCreateDto createDto);

    /**
     * The id goes in the path and only the modify DTO goes in the body, so id 4 gives PUT
     * /api/flowCustomApi/4.
     */
    @PutMapping(value = "{id}")
    ResponseResult<Void> modifyFlowCustomApi(@PathVariable(value = "id") long id,
                                             @RequestBody FlowCustomApiModifyBaseDto modifyDto);

    @DeleteMapping(value = "{id}")
    ResponseResult<Void> deleteFlowCustomApi(@PathVariable(value = "id") long id);

    /**
     * The paging criteria travel in the POST body to /api/flowCustomApi/query, and the reply is a
     * Page of list items.
     */
    @PostMapping(value = "query")
    ResponseResult<Page<FlowCustomApiListVo>> pageQueryFlowCustomApi(@RequestBody FlowCustomApiPageDto pageDto);

    /**
     * Returns the info view, which is a different type from the list items that the paged query
     * returns.
     */
    @GetMapping(value = "{id}")
    ResponseResult<FlowCustomApiInfoVo> getFlowCustomApi(@PathVariable(value = "id") long id);
}
