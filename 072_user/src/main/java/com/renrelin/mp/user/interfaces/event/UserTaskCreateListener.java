/*
 * Receives to-do task creation events from the USER_TASK_CREATE_ROUTER queue, logs each one as
 * JSON and passes its payload to UserTaskApi.createUserTask.
 */
package com.renrelin.mp.user.interfaces.event;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.user.api.user.UserTaskApi;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateDto;
import com.renrelin.mp.user.api.user.dto.UserTaskCreateEventDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 待办任务创建监听的事件
 */
@FrameworkEventListener(value = UserTaskCreateEventDto.class, route = "USER_TASK_CREATE_ROUTER", queue = "USER_TASK_CREATE_ROUTER")
public class UserTaskCreateListener {

	private static final Logger logger = LoggerFactory.getLogger(UserTaskCreateListener.class);

	private final UserTaskApi userTaskApi;

	public UserTaskCreateListener(UserTaskApi userTaskApi) {
		this.userTaskApi = userTaskApi;
	}

	@FrameworkEventHandler
	public void handler(UserTaskCreateEventDto userTaskCreateEventDto) {
		logger.info("接收待办任务创建的事件, userTaskCreateEventDto={}", JSON.toJSONString(userTaskCreateEventDto));
		// The payload is cast to UserTaskCreateDto; a payload of any other type throws
		// ClassCastException here, and no task is created.
		userTaskApi.createUserTask((UserTaskCreateDto) userTaskCreateEventDto.getData());
	}
}
