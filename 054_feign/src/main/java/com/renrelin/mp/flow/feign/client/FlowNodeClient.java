/*
 * Declares a Spring Cloud OpenFeign client with one GET call under /api/flowNode on the shared
 * flow service, which lists the nodes of the flow instance whose id is in the path.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.node.vo.FlowNodeVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(contextId = "FlowNodeClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowNode")
public interface FlowNodeClient {

    @GetMapping(value = "listNode/{flowInstanceId}")
    ResponseResult<List<FlowNodeVo>> listNodeInFlowInstance(@PathVariable("flowInstanceId")long flowInstanceId);
}
