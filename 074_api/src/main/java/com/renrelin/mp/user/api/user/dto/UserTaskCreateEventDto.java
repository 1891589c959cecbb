/*
 * Event type that carries a UserTaskCreateDto as a BeanEvent. It uses the same USER_TASK_TOPIC
 * name as the completion event.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.bc.event.BeanEvent;
import com.renrelin.mp.bc.event.anotation.TopicName;

@TopicName("USER_TASK_TOPIC")
public class UserTaskCreateEventDto extends BeanEvent<UserTaskCreateDto> {

}
