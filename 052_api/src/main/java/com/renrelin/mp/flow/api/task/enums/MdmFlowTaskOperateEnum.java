/*
 * Turns a task's FlowTaskStatus, and for deleted tasks its FlowTaskDeleteReason, into one of these
 * operation constants, each carrying a fixed code and a display label. Callers pass the two values
 * to getFlowTaskOperateEnum and then read getCode or getName from the result. The constants hold
 * only final fields, so they keep no changing state.
 */
package com.renrelin.mp.flow.api.task.enums;

public enum MdmFlowTaskOperateEnum {
    /**
     * 常用类型
     */
    RUNNING("RUNNING", "审批中"),

    /**
     * 常用类型
     */
    COMPLETED("COMPLETED", "已通过"),

    /**
     * 常用类型
     */
    REJECTED("REJECTED", "已拒绝"),

    /**
     * 常用类型
     */
    WAIVER("WAIVER", "已弃权"),

    /**
     * 流程作废 常用类型
     */
    CANCEL_FLOW("CANCEL_FLOW", "流程取消"),

    /**
     * 已撤回 常用类型
     */
    WITHDRAW("WITHDRAW", "已撤回"),


    /**
     * 已关闭 常用类型
     */
    CLOSED("CLOSED", "已关闭"),


    /**
     * 已取消 常用类型
     */
    DELETED("DELETED", "已取消"),

    /**
     * 退回上一节点 常用类型
     */
    ROLLBACK_PREV("ROLLBACK_PREV", "已退回上一节点"),

    /**
     * 退回开始节点 常用类型
     */
    ROLLBACK_START("ROLLBACK_START", "已退回开始节点"),

    /**
     * 退回指定节点 常用类型
     */
    ROLLBACK("ROLLBACK", "已退回指定节点"),

    /**
     * 跳转 常用类型
     */
    JUMPED("JUMPED", "已跳转"),

    /**
     * 待发起人补录 常用类型
     */
    WAIT_STARTER_FILL("WAIT_STARTER_FILL", "待发起人补录"),

    /**
     * 因补录暂停 常用类型
     */
    WAIT_STARTER_FILL_SAME_NODE("WAIT_STARTER_FILL_SAME_NODE", "因补录暂停"),

    /**
     * 挂起 常用类型
     */
    SUSPENDED("SUSPENDED", "挂起"),

    /**
     * 前加签节点 常用类型
     */
    ADD_PREV_NODE("ADD_PREV_NODE", "前加签节点"),

    /**
     * 未来节点 常用类型
     */
    FUTURE("FUTURE", "预计未来会执行的节点"),

    /**
     * 草稿 常用类型
     */
    DRAFT("DRAFT", "草稿"),


    /**
     * 其它状态
     */
    OTHER("OTHER", "其它操作");

    /**
     * Holds the same text as the constant's own identifier for every constant here, so getCode()
     * and name() return equal strings.
     */
    private final String code;
    /**
     * Display label returned by getName(). It is not the same as Enum.name(), which returns the
     * identifier, so a maintainer must pick the accessor on purpose.
     */
    private final String name;


    MdmFlowTaskOperateEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }


    /**
     * Reads the delete reason only when the status is DELETED, and maps every other status on its
     * own. Because equals is called on the constants, a null argument throws nothing: a null
     * status falls through to OTHER, and so does ADD_NEXT_NODE, which has no branch.
     */
    public static MdmFlowTaskOperateEnum getFlowTaskOperateEnum(FlowTaskStatus flowTaskStatus, FlowTaskDeleteReason flowTaskDeleteReason) {
        //根据任务状态和删除原因确定操作类型
        if (FlowTaskStatus.COMPLETED.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.COMPLETED;
        } else if (FlowTaskStatus.REJECTED.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.REJECTED;
        } else if (FlowTaskStatus.DELETED.equals(flowTaskStatus) && FlowTaskDeleteReason.PROCESS_WITHDRAW.equals(flowTaskDeleteReason)) {
            return MdmFlowTaskOperateEnum.WITHDRAW;
        } else if (FlowTaskStatus.DELETED.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.DELETED;
        } else if (FlowTaskStatus.CANCEL_FLOW.equals(flowTaskStatus)) {
            // Status CANCEL_FLOW maps to CLOSED, not to the CANCEL_FLOW constant.
            return MdmFlowTaskOperateEnum.CLOSED;
        } else if (FlowTaskStatus.WAIT_STARTER_FILL.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.WAIT_STARTER_FILL;
        } else if (FlowTaskStatus.WAIT_STARTER_FILL_SAME_NODE.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.WAIT_STARTER_FILL_SAME_NODE;
        } else if (FlowTaskStatus.SUSPENDED.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.SUSPENDED;
        } else if (FlowTaskStatus.ADD_PREV_NODE.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.ADD_PREV_NODE;
        } else if (FlowTaskStatus.FUTURE.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.FUTURE;
        } else if (FlowTaskStatus.DRAFT.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.DRAFT;
        } else if (FlowTaskStatus.RUNNING.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.RUNNING;
        } else if (FlowTaskStatus.ROLLBACK.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.ROLLBACK;
        } else if (FlowTaskStatus.ROLLBACK_START.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.ROLLBACK_START;
        } else if (FlowTaskStatus.ROLLBACK_PREV.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.ROLLBACK_PREV;
        } else if (FlowTaskStatus.JUMPED.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.JUMPED;
        } else if (FlowTaskStatus.WAIVER.equals(flowTaskStatus)) {
            return MdmFlowTaskOperateEnum.WAIVER;
        } else {
            // Reached for null, ADD_NEXT_NODE and any status that has no branch above.
            return MdmFlowTaskOperateEnum.OTHER;
        }
    }


    public String getCode() {
        return code;
    }


    public String getName() {
        return name;
    }


}
