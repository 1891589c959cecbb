/*
 * Receives EventPushDto messages that the framework annotations bind to the EVENT_PUSH_TOPIC
 * queue, logs each one as JSON and hands it unchanged to IEventPushApi.handler. The only state is
 * the injected API, set once through the constructor.
 */
package com.renrelin.mp.mc.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@FrameworkEventListener(value = EventPushDto.class, queue = "EVENT_PUSH_TOPIC")
public class EventPushListener {
    private static final Logger logger = LoggerFactory.getLogger(EventPushListener.class);

    private final IEventPushApi eventPushApi;

    public EventPushListener(IEventPushApi eventPushApi) {
        this.eventPushApi = eventPushApi;
    }

    @FrameworkEventHandler
    public void handler(EventPushDto eventPushDto){
        // The JSON string is built only for the log line; the handler still receives the original
        // object.
        String eventPushJson = JSON.toJSONString(eventPushDto);
        logger.info("事件推送监听事件, eventPushDto={}", eventPushJson);
        // Any exception from the API propagates out of this handler to the event framework.
        eventPushApi.handler(eventPushDto);
    }
}
