/*
 * Implements IEventPushApi by forwarding push calls to the remote message service through the
 * EventPushClient Feign proxy. handler and handlerSimple unwrap the ResponseResult and return only
 * its data, while testPush discards the response. The create, page, detail, setAbleStatus and
 * delete operations make no remote call here.
 */
package com.renrelin.mp.mc.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
import com.renrelin.mp.mc.api.push.dto.SimpleEventPushDto;
import com.renrelin.mp.mc.api.push.dto.TestPushDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushCreateReqDto;
import com.renrelin.mp.mc.api.push.dto.req.EventPushQueryReqDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushDetailRespDto;
import com.renrelin.mp.mc.api.push.dto.resp.EventPushListRespDto;
import com.renrelin.mp.mc.client.EventPushClient;

import java.util.List;

/**
 * 描述 事件推送接口
 *
 */
public class EventPushFeignService implements IEventPushApi {

    /**
     * Injected by McAutoConfiguration; handler, handlerSimple and testPush call it.
     */
    private final EventPushClient eventPushClient;

    /**
     * The client is stored as given, with no null check.
     */
    public EventPushFeignService(EventPushClient eventPushClient) {
        this.eventPushClient = eventPushClient;
    }

    @Override
    public Long create(EventPushCreateReqDto createReqDto) {
        return null;
    }

    @Override
    public Page<EventPushListRespDto> page(EventPushQueryReqDto queryReqDto) {
        return null;
    }

    @Override
    public EventPushDetailRespDto detail(Long id) {
        return null;
    }

    @Override
    public void setAbleStatus(Long id, String ableStatus) {
    }

    @Override
    public void delete(Long id) {
    }

    @Override
    public List<PushResultDto> handler(EventPushDto eventPushDto) {
        // Posts to /api/eventPush/handler on the service named by message-feign.server-name, or
        // mc-server if that is unset. Only the data of the ResponseResult is returned.
        return this.eventPushClient.handle(eventPushDto).getData();
    }

    @Override
    public PushResultDto handlerSimple(SimpleEventPushDto simpleEventPushDto) {
        // Unwraps the result the same way as handler, but against /api/eventPush/handlerSimple. A
        // null data field is returned as null.
        return this.eventPushClient.handlerSimple(simpleEventPushDto).getData();
    }

    @Override
    public void testPush(TestPushDto testPushDto) {
        // The ResponseResult<Void> is dropped, so any status it carries does not reach the caller.
        // Only an exception thrown by the Feign call does.
        this.eventPushClient.testPush(testPushDto);
    }
}
