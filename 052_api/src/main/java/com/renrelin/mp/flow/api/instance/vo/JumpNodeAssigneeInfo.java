/*
 * Holds one handler of a node in jump information as a mutable bean. The ID and name fields come
 * from IdNameVo, and this class adds the handler type, a task status and an opinion, each with a
 * plain getter and setter that does no checks.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.common.vo.IdNameVo;
import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 跳转信息中节点的处理人: ID与名称加上处理人类型、状态与意见.
 */
public class JumpNodeAssigneeInfo extends IdNameVo {

    @Schema(title = "处理人类型")
    private AssigneeType assigneeType;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    /**
     * Free text that may be null, since no constraint is declared on it.
     */
    @Schema(title = "审批意见")
    private String opinion;

    public AssigneeType getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(AssigneeType assigneeType) {
        this.assigneeType = assigneeType;
    }

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
