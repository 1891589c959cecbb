/*
 * Receives to-do task completion events from the USER_TASK_COMPLETE_ROUTER queue, logs each one as
 * JSON and hands its payload to UserTaskApi.complete.
 */
package com.renrelin.mp.user.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCompleteEventDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 待办任务完成监听的事件
 */
@FrameworkEventListener(value = UserTaskCompleteEventDto.class, route = "USER_TASK_COMPLETE_ROUTER", queue = "USER_TASK_COMPLETE_ROUTER")
public class UserTaskCompleteListener {

	private static final Logger logger = LoggerFactory.getLogger(UserTaskCompleteListener.class);

	private final UserTaskApi userTaskApi;

	public UserTaskCompleteListener(UserTaskApi userTaskApi) {
		this.userTaskApi = userTaskApi;
	}

	@FrameworkEventHandler
	public void handler(UserTaskCompleteEventDto userTaskCompleteEventDto) {
		logger.info("接收待办任务完成的事件, userTaskCompleteEventDto={}", JSON.toJSONString(userTaskCompleteEventDto));
		// The payload is cast to UserTaskCompleteDto; a payload of any other type fails here with
		// ClassCastException before complete is called.
		userTaskApi.complete((UserTaskCompleteDto) userTaskCompleteEventDto.getData());
	}
}
