/*
 * Binds BeanEvent to UserTaskDeleteDto and marks the class with the topic name USER_TASK_TOPIC; it
 * adds no members of its own.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.bc.event.BeanEvent;
import com.renrelin.mp.bc.event.anotation.TopicName;

@TopicName("USER_TASK_TOPIC")
public class UserTaskDeleteEventDto extends BeanEvent<UserTaskDeleteDto> {
}
