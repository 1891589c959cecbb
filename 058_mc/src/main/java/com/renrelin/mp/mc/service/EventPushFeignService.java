package com.renrelin.mp.mc.service;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.api.push.dto.PushResultDto;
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
     * Injected by McAutoConfiguration; handler is the only method that calls it.
     */
    private final EventPushClient eventPushClient;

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
        // Posts to /api/eventPush/handle on the service named by message-feign.server-name, or
        // mc-server if that is unset. Only the data of the ResponseResult is returned.
        return this.eventPushClient.handle(eventPushDto).getData();
    }
}
