/*
 * Data holder for one task event, carrying the task, its instance, business key, assignee and
 * owner users, node key, variables JSON and opinion; Lombok generates the accessors.
 */
package com.renrelin.mp.flow.api.common.event;

import lombok.Getter;
import lombok.Setter;

import java.util.Date;

/**
 * All fields are object types, so any of them stays null when the publisher never sets it.
 */
@Getter
@Setter
public class FlowTaskEvent {

    /**
     * 事件类型
     */
    private FlowTaskEventType eventType;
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
     * 流程任务Id
     */
    private Long flowTaskId;

    /**
     * 办理人Id
     */
    private Long assigneeUserId;

    /**
     * 所有者Id
     */
    private Long ownerUserId;

    /**
     * task所在节点模型key
     */
    private String nodeKey;

    /**
     * 流程变量JSON
     */
    private String variablesJson;
    
    /**
     * 办理意见
     */
    private String opinion;
}
