/*
 * Offers three POST endpoints under /api/test that accept task, node and flow-instance event
 * payloads. Each one serializes its payload with fastjson, logs it at info level and replies with
 * an empty success result. Nothing is stored or forwarded, so the endpoints only show what event
 * bodies arrive. @Hidden keeps them out of the generated OpenAPI documentation.
 */
package com.renrelin.mp.flow.controller;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.flow.api.common.event.FlowInstanceEvent;
import com.renrelin.mp.flow.api.common.event.FlowNodeEvent;
import com.renrelin.mp.flow.api.common.event.FlowTaskEvent;

import io.swagger.v3.oas.annotations.Hidden;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程测试的控制器
 **/
@RestController
@RequestMapping("/api/test")
@Hidden
public class FlowTestController {

    /**
     * getClass() binds the logger to the runtime class, so log lines carry this controller's name.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 流程任务事件回调
     */
    @PostMapping("/callbackTask")
    public ResponseResult<Void> callback(@RequestBody FlowTaskEvent body) {
        // The logged text comes from re-serializing the event as it was bound to FlowTaskEvent,
        // not from the raw request body.
        String jsonString = JSON.toJSONString(body);
        logger.info("接收到流程任务事件回调, 回调内容: [{}]", jsonString);
        return ResponseResult.successResult();
    }

    /**
     * 流程节点事件回调
     */
    @PostMapping("/callbackNode")
    public ResponseResult<Void> callback(@RequestBody FlowNodeEvent body) {
        // All three handlers are named callback. Java tells them apart by parameter type, and
        // Spring routes to them by their distinct paths.
        String jsonString = JSON.toJSONString(body);
        logger.info("接收到流程节点事件回调, 回调内容: [{}]", jsonString);
        return ResponseResult.successResult();
    }

    /**
     * 流程实例事件回调
     */
    @PostMapping("/callbackFlow")
    public ResponseResult<Void> callback(@RequestBody FlowInstanceEvent body) {
        // Same steps as the other two handlers; only the payload type and the log message differ.
        String jsonString = JSON.toJSONString(body);
        logger.info("接收到流程实例事件回调, 回调内容: [{}]", jsonString);
        return ResponseResult.successResult();
    }
}
