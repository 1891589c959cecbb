/*
 * Lists the kinds of flow-instance event that FlowInstanceEvent.eventType can hold; each Schema
 * title labels its constant in the generated API documentation.
 */
package com.renrelin.mp.flow.api.common.event;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Its schema description states that ANY_CHANGE_FIN fires only after every command on the instance
 * and its tasks has finished and its transaction has committed, and that its FlowInstanceEvent
 * carries no variables or opinion.
 */
public enum FlowInstanceEventType {
    /**
     * 流程启动事件
     */
    @Schema(title = "流程启动")
    FLOW_START,

    /**
     * 流程办结事件
     */
    @Schema(title = "流程办结")
    FLOW_COMPLETE,

    /**
     * 流程废弃事件
     */
    @Schema(title = "流程废弃")
    FLOW_CANCEL,

    /**
     * 流程撤回事件
     */
    @Schema(title = "流程撤回")
    FLOW_WITHDRAW,

    /**
     * 流程抄送事件
     */
    @Schema(title = "流程抄送")
    FLOW_CC,
    
    /**
     * 变动完成事件
     */
    @Schema(title = "变动完成", description =
    		"对流程实例和任务的任何命令全部完成后触发, 该事件配置即使配置为同步执行也会等到流程事务提交完成后才执行(但调用接口会等待执行完成才响应),"
    				+ " 主要用于变动通知, 通知体为FlowInstanceEvent, 但不包含流程变量与审批意见, 使用自定义接口通知时仅支持映射_FLOW_INFO_VARIABLES变量")
    ANY_CHANGE_FIN,
    /**
     * 流程挂起事件
     */
    @Schema(title = "流程挂起")
    FLOW_SUSPENDED,
    
    /**
     * 流程激活事件
     */
    @Schema(title = "流程激活")
    FLOW_ACTIVATED,
}
