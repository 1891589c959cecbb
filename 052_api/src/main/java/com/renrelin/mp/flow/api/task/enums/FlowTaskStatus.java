package com.renrelin.mp.flow.api.task.enums;

/**
 * Lifecycle state of a task. DELETED alone does not say why; FlowTaskDeleteReason carries that,
 * and MdmFlowTaskOperateEnum reads both to pick the operation shown.
 */
public enum FlowTaskStatus {

    /**
     * 进行中
     */
    RUNNING,
    /**
     * 已完成
     */
    COMPLETED,
    /**
     * 拒绝（终止）
     */
    REJECTED,

    /**
     * 弃权
     */
    WAIVER,

    /**
     * 流程作废
     */
    CANCEL_FLOW,
    /**
     * 被删除
     */
    DELETED,

    /**
     * 回退上一步
     */
    ROLLBACK_PREV,

    /**
     * 退回发起人
     */
    ROLLBACK_START,

    /**
     * 退回指定步骤
     */
    ROLLBACK,

    /**
     * 任务转跳
     */
    JUMPED,

    /**
     * 已挂起
     */
    SUSPENDED,

    /**
     * 前加签的步骤
     */
    ADD_PREV_NODE,
    /**
     * 后加签的步骤
     */
    ADD_NEXT_NODE,
    /**
     * 未来节点
     */
    FUTURE,
    /**
     * 草稿
     */
    DRAFT,

    /**
     * 待发起人补录 WAIT_STARTER_FILL
     *
     */
    WAIT_STARTER_FILL,

    /**
     * 因补录暂停的任务 WAIT_STARTER_FILL_SAME_NODE
     *
     */
    WAIT_STARTER_FILL_SAME_NODE

}
