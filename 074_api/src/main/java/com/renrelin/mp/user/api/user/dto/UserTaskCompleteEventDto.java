/*
 * Event type that carries a UserTaskCompleteDto as a BeanEvent, tagged with the USER_TASK_TOPIC
 * topic name.
 */
package com.renrelin.mp.user.api.user.dto;

import com.renrelin.mp.bc.event.BeanEvent;
import com.renrelin.mp.bc.event.anotation.TopicName;

@TopicName("USER_TASK_TOPIC")
public class UserTaskCompleteEventDto extends BeanEvent<UserTaskCompleteDto> {

}
