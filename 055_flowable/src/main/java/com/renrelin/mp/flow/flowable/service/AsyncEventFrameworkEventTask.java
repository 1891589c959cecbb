/*
 * Defers publishing one framework event through the event service, either to a given route or
 * through the service's default overload.
 */
package com.renrelin.mp.flow.flowable.service;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.FrameworkEvent;
import com.renrelin.mp.bc.event.FrameworkEventService;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncEventFrameworkEventTask extends AsyncEventActionTask {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private final FrameworkEventService frameworkEventService;

    private final FrameworkEvent event;

    private final String route;

    public AsyncEventFrameworkEventTask(FrameworkEventService frameworkEventService, FrameworkEvent event, String route) {
        this.frameworkEventService = frameworkEventService;
        this.event = event;
        this.route = route;
    }

    @Override
    public void execute() {
        // The guard skips serialising the event to JSON when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("发送框架事件消息, route: [{}], event: [{}]", route, JSON.toJSONString(event));
        }
        // A null, empty or whitespace-only route falls back to the single-argument pushEvent
        // instead of the routed one.
        if (StringUtils.isNotBlank(route)) {
            frameworkEventService.pushEvent(event, route);
        } else {
            frameworkEventService.pushEvent(event);
        }
    }
}
