/*
 * Enumerates the task event kinds that FlowTaskEvent.eventType holds: start, completion,
 * rejection, three rollback targets (previous node, start node, a chosen node), deletion, assignee
 * change, delegation and its cancellation, the starter-fill steps and carbon copy.
 */
package com.renrelin.mp.flow.api.common.event;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * By their titles, TASK_DELETE covers a task removed as a side effect of another event, such as
 * another task rolling back, and TASK_DELEGATE is not raised for a task already delegated when it
 * was created.
 */
public enum FlowTaskEventType {
    /**
     * 任务开始
     */
    @Schema(title = "任务开始")
    TASK_START,

    /**
     * 任务办结(审批同意)
     */
    @Schema(title = "任务办结(审批同意)")
    TASK_COMPLETE,

    /**
     * 任务拒绝
     */
    @Schema(title = "任务拒绝")
    TASK_REJECT,

    /**
     * 任务退回上一节点
     */
    @Schema(title = "任务退回上一节点")
    TASK_ROLLBACK_PREV,

    /**
     * 任务退回起点
     */
    @Schema(title = "任务退回起点")
    TASK_ROLLBACK_START,
    /**
     * 任务退回至指定节点
     */
    @Schema(title = "任务退回指定节点")
    TASK_ROLLBACK_TO,
    
    /**
     * 任务因为其他事件影响被删除, 如别的任务做了回退
     */
    @Schema(title = "任务因为其他事件影响被删除, 如别的任务做了回退")
    TASK_DELETE,
    
    /**
     * 任务更换办理人(转办)
     */
    @Schema(title = "任务更换办理人(转办)")
    TASK_CHANGE_ASSIGNEE,
    
    /**
     * 任务被代理(创建时就被代理的不会触发)
     */
    @Schema(title = "任务被代理(创建时就被代理的不会触发)")
    TASK_DELEGATE,
    
    /**
     * 任务撤销代理
     */
    @Schema(title = "任务撤销代理")
    TASK_CANCEL_DELEGATE,
    
    /**
     * 任务触发发起人补录
     */
    @Schema(title = "任务触发发起人补录")
    TASK_STARTER_FILL,
    
    /**
     * 任务等待发起人补录
     */
    @Schema(title = "任务等待发起人补录")
    TASK_WAIT_STARTER_FILL,
    
    /**
     * 任务等待发起人补录完成
     */
    @Schema(title = "任务等待发起人补录完成")
    TASK_WAIT_STARTER_FILL_FIN,
    
    /**
     * 发起人补录任务开始
     */
    @Schema(title = "发起人补录任务开始")
    TASK_STARTER_FILL_START,
    
    /**
     * 发起人补录任务完成
     */
    @Schema(title = "发起人补录任务完成")
    TASK_STARTER_FILL_COMPLETE,
    
    /**
     * 抄送流程任务
     */
    @Schema(title = "抄送流程任务")
    TASK_CC,
}
