package com.renrelin.mp.mc.client;

import com.renrelin.mp.bc.common.controller.ResponseResult;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.SimpleEventPushDto;
import com.renrelin.mp.mc.api.push.dto.TestPushDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 描述 事件推送Client
 *
 */
@FeignClient(contextId = "eventPushClient", value = "${message-feign.server-name:mc-server}",
        path = "/api/eventPush")
public interface EventPushClient {

    /**
     * 描述 事件推送
     *
     */
    @PostMapping("handler")
    ResponseResult<List<PushResultDto>> handle(@RequestBody EventPushDto eventPushDto);

    /**
     * 描述 简单事件推送
     *
     */
    @PostMapping("handlerSimple")
    ResponseResult<PushResultDto> handlerSimple(@RequestBody SimpleEventPushDto simpleEventPushDto);

    /**
     * 描述 测试推送
     *
     */
    @PostMapping("testPush")
    ResponseResult<Void> testPush(@RequestBody TestPushDto testPushDto);

}
