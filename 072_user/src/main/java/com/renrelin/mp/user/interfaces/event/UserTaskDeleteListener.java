/*
 * Receives user task deletion events from the event framework, logs each one as JSON, and passes
 * its payload to the injected task API's delete operation.
 */
package com.renrelin.mp.user.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskDeleteEventDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The route and the queue use the same name, so the event is consumed from a queue named after its
 * route.
 */
@FrameworkEventListener(value = UserTaskDeleteEventDto.class,
        route = "USER_TASK_DELETE_ROUTER", queue = "USER_TASK_DELETE_ROUTER")
public class UserTaskDeleteListener {
    private static final Logger logger = LoggerFactory.getLogger(UserTaskDeleteListener.class);

    private final UserTaskApi userTaskApi;

    public UserTaskDeleteListener(UserTaskApi userTaskApi) {
        this.userTaskApi = userTaskApi;
    }

    @FrameworkEventHandler
    public void handler(UserTaskDeleteEventDto userTaskDeleteEventDto) {
        logger.info("接收待办任务删除的事件, userTaskDeleteEventDto={}", JSON.toJSONString(userTaskDeleteEventDto));
        // The event's data is cast to UserTaskDeleteDto, so a payload of any other type fails here
        // with a ClassCastException before delete runs.
        this.userTaskApi.delete((UserTaskDeleteDto) userTaskDeleteEventDto.getData());
    }
}
