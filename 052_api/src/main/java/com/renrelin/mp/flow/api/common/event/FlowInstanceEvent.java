/*
 * Plain data holder for one flow-instance event; Lombok generates a getter and setter for each
 * field.
 */
package com.renrelin.mp.flow.api.common.event;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * All fields are object types, so each stays null until a setter assigns it.
 */
@Getter
@Setter
public class FlowInstanceEvent {

    /**
     * 事件类型
     */
    private FlowInstanceEventType eventType;

    /**
     * 事件触发时间
     */
    private Date eventTime;

    /**
     * 流程实例Id
     */
    private Long flowInstanceId;

    /**
     * 业务Id
     */
    private Long businessKey;

    /**
     * 流程变量JSON
     */
    private String variablesJson;

    /**
     * 办理意见
     */
    private String opinion;
}
