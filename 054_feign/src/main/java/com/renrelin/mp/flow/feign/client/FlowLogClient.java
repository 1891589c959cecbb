/*
 * Declares a Spring Cloud OpenFeign client for log lookups under /api/flowLog on the shared flow
 * service, each a GET keyed by one id in the path.
 */
package com.renrelin.mp.flow.feign.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.log.vo.FlowUrgeLogVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

@FeignClient(contextId = "FlowLogClient", value = "${mp.flow-feign.server-name:fc-server}", path = "/api/flowLog")
public interface FlowLogClient {

    @GetMapping(value = "/listFlowLog/{flowInstanceId}")
    ResponseResult<List<FlowLogVo>> listFlowLog(@PathVariable("flowInstanceId") long flowInstanceId);

    @GetMapping(value = "/listFlowInstanceUrgeLog/{flowInstanceId}")
    ResponseResult<List<FlowUrgeLogVo>> listFlowInstanceUrgeLog(@PathVariable("flowInstanceId") long flowInstanceId);

    /**
     * Keyed by a task id rather than an instance id, yet it returns the same FlowUrgeLogVo rows as
     * the instance-level call.
     */
    @GetMapping(value = "/listFlowTaskUrgeLog/{flowTaskId}")
    ResponseResult<List<FlowUrgeLogVo>> listFlowTaskUrgeLog(@PathVariable("flowTaskId") long flowTaskId);
}
