package com.renrelin.mp.flow.api.task.enums;

/**
 * 用来表示任务删除的原因的
 *
 */
public enum FlowTaskDeleteReason {
    /**
     * 没被删除
     */
    NOT_DELETED,

    /**
     * 发起人撤回导致删除
     */
    TASK_APPROVAL_WITHDRAW,

    /**
     * 流程撤回导致的删除
     */
    PROCESS_WITHDRAW,

    /**
     * 流程作废导致的删除
     */
    PROCESS_CANCEL,

    /**
     * 审批人审批通过导致的删除
     */
    APPROVE,

    /**
     * 审批人驳回/拒绝导致的删除
     */
    REJECT,


    /**
     * 节点驳回/拒绝导致的删除
     */
    NODE_REJECT,


    /**
     * 节点签收 导致前端签收
     */
    NODE_SIGN_FIN,



    /**
     * 回退到指定节点导致的删除
     */
    ROLLBACK_TO_SPECIAL,


    /**
     * 回退到发上一步导致的删除
     */
    ROLLBACK_TO_PREV,

    /**
     * 回退到发起人导致的删除
     */
    ROLLBACK_TO_START,

    /**
     * 节点回退到指定节点导致的删除
     */
    NODE_ROLLBACK_SPECIAL,


    /**
     * 回退到发上一步导致的删除
     */
    NODE_ROLLBACK_PERV,

    /**
     * 回退到发起人导致的删除
     */
    NODE_ROLLBACK_START,

    /**
     * 手工签收导致的审批同意删除
     */
    SIGN_APPROVE,

    /**
     *手工签收分签拒绝导致的驳回直接删除
     */
    SIGN_REJECT,

    /**
     * 放弃任务导致的删除（不管是自己还是别人）
     */
    SIGN_WAIVER,

    /**
     * 加签导致的删除
     */
    DELETE_BY_ADD_SIGN,

    /**
     * 任务转跳导致的删除
     */
    JUMP,

    /**
     * 节点转跳导致的删除
     */
    NODE_JUMP,


    /**
     * 流程转跳导致的删除
     */
    FLOW_JUMP,

    /**
     * 前加签删除
     */
    ADD_PREV_NODE,

    /**
     * 节点加签删除
     */
    NODE_ADD_PREV_NODE

}
