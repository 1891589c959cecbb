/*
 * Lifecycle events that a flow instance, its nodes and its tasks can emit. They cover start,
 * completion, rejection, rollback, delegation, starter fill-in, withdrawal, carbon copy,
 * suspension and activation. Each constant's @Schema title documents when it fires.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程事件类型
 */
public enum EventType {
    @Schema(title = "流程启动")
    FLOW_START,
    @Schema(title = "流程办结")
    FLOW_COMPLETE,
    @Schema(title = "流程废弃")
    FLOW_CANCEL,
    @Schema(title = "节点开始")
    NODE_START,
    @Schema(title = "节点办结")
    NODE_COMPLETE,
    /**
     * Node-level rejection, which includes a countersign whose overall result is rejection.
     */
    @Schema(title = "节点拒绝, 会签结果拒绝")
    NODE_REJECT,
    @Schema(title = "任务开始")
    TASK_START,
    @Schema(title = "任务办结(审批同意)")
    TASK_COMPLETE,
    /**
     * Task-level rejection, which includes one reject vote cast within a countersign.
     */
    @Schema(title = "任务拒绝, 会签投拒绝票")
    TASK_REJECT,
    @Schema(title = "任务退回上一节点")
    TASK_ROLLBACK_PREV,
    @Schema(title = "任务退回起点")
    TASK_ROLLBACK_START,
    @Schema(title = "任务退回指定节点")
    TASK_ROLLBACK_TO,
    /**
     * Raised for tasks removed as a side effect of another command, such as another task rolling
     * back.
     */
    @Schema(title = "任务因为其他事件影响被删除, 如别的任务做了回退")
    TASK_DELETE,
    @Schema(title = "任务撤回审批")
    TASK_WITHDRAW,
    @Schema(title = "任务更换办理人(转办)")
    TASK_CHANGE_ASSIGNEE,
    /**
     * Not raised for tasks that are already delegated at creation.
     */
    @Schema(title = "任务被代理(创建时就被代理的不会触发)")
    TASK_DELEGATE,
    @Schema(title = "任务撤销代理")
    TASK_CANCEL_DELEGATE,
    @Schema(title = "任务触发发起人补录")
    TASK_STARTER_FILL,
    @Schema(title = "任务等待发起人补录")
    TASK_WAIT_STARTER_FILL,
    @Schema(title = "任务等待发起人补录完成")
    TASK_WAIT_STARTER_FILL_FIN,
    @Schema(title = "发起人补录任务开始")
    TASK_STARTER_FILL_START,
    @Schema(title = "发起人补录任务完成")
    TASK_STARTER_FILL_COMPLETE,
    @Schema(title = "流程撤回")
    FLOW_WITHDRAW,
    @Schema(title = "抄送流程任务")
    TASK_CC,
    @Schema(title = "抄送流程实例")
    FLOW_CC,
    /**
     * Runs only after the flow transaction commits, even when configured as synchronous. Its
     * payload omits flow variables and opinions.
     */
    @Schema(title = "变动完成", description = "对流程实例和任务的任何命令全部完成后触发, 该事件配置即使配置为同步执行也会等到流程事务提交完成后才执行(但调用接口会等待执行完成才响应), 主要用于变动通知, 通知体为FlowInstanceEvent, 但不包含流程变量与审批意见, 使用自定义接口通知时仅支持映射_FLOW_INFO_VARIABLES变量")
    ANY_CHANGE_FIN,
    @Schema(title = "流程挂起")
    FLOW_SUSPENDED,
    @Schema(title = "流程激活")
    FLOW_ACTIVATED,
    ;
}
