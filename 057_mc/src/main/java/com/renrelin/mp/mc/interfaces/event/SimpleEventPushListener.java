/*
 * Consumes SimpleEventPushDto messages that the framework annotations bind to
 * SIMPLE_EVENT_PUSH_TOPIC, logs each one as JSON, then passes it to IEventPushApi.handlerSimple.
 * It mirrors EventPushListener but uses the lighter DTO and the separate simple handler on the
 * same API.
 */
package com.renrelin.mp.mc.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.SimpleEventPushDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@FrameworkEventListener(value = SimpleEventPushDto.class, queue = "SIMPLE_EVENT_PUSH_TOPIC")
public class SimpleEventPushListener {

    private static final Logger logger = LoggerFactory.getLogger(SimpleEventPushListener.class);

    private final IEventPushApi eventPushApi;

    public SimpleEventPushListener(IEventPushApi eventPushApi) {
        this.eventPushApi = eventPushApi;
    }

    @FrameworkEventHandler
    public void handler(SimpleEventPushDto simpleEventPushDto){
        String simpleEventJson = JSON.toJSONString(simpleEventPushDto);
        logger.info("事件推送监听事件, simpleEventPushDto={}", simpleEventJson);
        // The simple variant routes to handlerSimple, not handler, so both listeners share one API
        // with distinct entry points.
        eventPushApi.handlerSimple(simpleEventPushDto);
    }
}
