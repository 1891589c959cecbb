package com.renrelin.mp.flow.api.log.enums;

/**
 * Kinds of action recorded in flow logs, covering whole-instance operations and single-task
 * operations.
 */
public enum FlowActionType {

    /** 撤销审批 */
    APPROVAL_WITHDRAW,

    /**
     * 撤销流程
     */
    PROCESS_WITHDRAW,

    /** 发起流程 */
    START_PROCESS,

    /** 完成流程 */
    COMPLETE_PROCESS,

    /** 取消流程 */
    CANCEL_PROCESS,

    /** 发起任务 */
    START_TASK,

    /** 通过任务 */
    APPROVE_TASK,

    /** 驳回/回退任务 */
    REJECT_TASK,

    /** 抄送给任务 */
    CC_TASK,

    /** 抄送给流程实例 */
    CC_INSTANCE,

    /** 驳回到之前节点 */
    ROLLBACK,

    /** 驳回到上一节点 */
    ROLLBACK_PREV,

    /** 驳回到发起人 */
    ROLLBACK_START,

    /** 跳转 */
    JUMP,

    /** 修改任务处理人 */
    CHANGE_ASSIGNEE,

    /** 委派任务 */
    DELEGATE,

    /** 取消委派 */
    CANCEL_DELEGATE,

    /** 挂起流程 */
    SUSPEND_PROCESS,

    /** 挂起任务 */
    SUSPEND_TASK,

    /** 激活流程 */
    ACTIVATE_PROCESS,

    /** 激活任务 */
    ACTIVATE_TASK,

    /** 添加批注 */
    ADD_COMMENT,

    /**
     * 加签本人删除加签
     */
    DELETE_BY_ADD_SIGN,

    /**
     * 加签，前加签、后加签
     */
    ADD_SIGN,
    /**
     * Constants carry no explicit codes, so inserting or reordering them changes ordinal() values.
     * Append new ones if anything stores ordinals.
     */
    ADD_PREV_NODE,
    ADD_NEXT_NODE,

    /** 修改任务组的到期时间 */
    CHANGE_DUE_TIME,

    /** 发起人补充 */
    STARTER_FILL,

    /** 催办流程实例 */
    URGE_INSTANCE,

    /** 催办任务 */
    URGE_TASK;
}
