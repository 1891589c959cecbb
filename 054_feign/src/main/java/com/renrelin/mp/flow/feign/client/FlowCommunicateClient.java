/*
 * Declares the HTTP contract for flow communication records: adding one, listing them flat and
 * listing them as a tree. Each is a POST that carries its DTO in the body.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateTreeDto;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateTreeVo;
import com.renrelin.mp.flow.api.communicate.vo.FlowCommunicateVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * These mapping values start with a slash. Joined to the path prefix they give, for example, POST
 * /api/flowCommunicate/addCommunicate, whose ResponseResult carries a Long.
 */
@FeignClient(contextId = "FlowCommunicateClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowCommunicate")
public interface FlowCommunicateClient {
    /**
     * 增加流程沟通
     */
    @PostMapping(value = "/addCommunicate")
    ResponseResult<Long> addCommunicate(@RequestBody FlowCommunicateAddDto addDto);

    /**
     * 流程沟通列表
     */
    @PostMapping(value = "/listFlowCommunicate")
    ResponseResult<List<FlowCommunicateVo>> listFlowCommunicate(@RequestBody FlowCommunicateListDto listDto);

    /**
     * 流程沟通树形结构列表
     */
    @PostMapping(value = "/treeFlowCommunicate")
    ResponseResult<List<FlowCommunicateTreeVo>> treeFlowCommunicate(@RequestBody FlowCommunicateTreeDto treeDto);
}
