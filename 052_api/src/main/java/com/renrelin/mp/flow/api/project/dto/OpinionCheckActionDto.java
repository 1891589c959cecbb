/*
 * Holds one Boolean per workflow action, grouped by who performs it: the starter (starter prefix),
 * the current assignee (assignee prefix), and an assignee who has already approved (finAssignee
 * prefix). The class has no logic; it only records a switch per action for other code to read. All
 * fields are wrapper Booleans with no default, so each is null until set, and a reader must decide
 * how null compares with false.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class OpinionCheckActionDto {
    /**
     * Starter actions: urge, withdraw and discard.
     */
    @Schema(title = "创建人催办")
    private Boolean starterUrge;
    @Schema(title = "创建人撤回")
    private Boolean starterRollback;
    @Schema(title = "创建人废弃")
    private Boolean starterCancel;
    /**
     * Assignee actions start here: jump, transfer, approve, abstain, reject, communicate, add
     * signer, add sign node, discard, pause, resume, CC, starter fill-in and the three return
     * variants.
     */
    @Schema(title = "审批人跳转")
    private Boolean assigneeJump;
    @Schema(title = "审批人转办")
    private Boolean assigneeChange;
    @Schema(title = "审批人通过")
    private Boolean assigneeApprove;
    /**
     * Abstaining is kept apart from approve and reject, so each of the three can be switched on
     * its own.
     */
    @Schema(title = "审批人弃权")
    private Boolean assigneeWaiver;
    @Schema(title = "审批人驳回")
    private Boolean assigneeReject;
    @Schema(title = "审批人沟通")
    private Boolean assigneeCommunicate;
    /**
     * Adding a signer and adding a sign node are separate switches; setting one leaves the other
     * untouched.
     */
    @Schema(title = "审批人加签")
    private Boolean assigneeAdd;
    @Schema(title = "审批人加签节点")
    private Boolean assigneeAddNode;
    @Schema(title = "审批人废弃")
    private Boolean assigneeCancel;
    /**
     * Pause and resume are separate flags, so enabling one does not enable the other.
     */
    @Schema(title = "审批人暂停")
    private Boolean assigneePause;
    @Schema(title = "审批人唤醒")
    private Boolean assigneeResume;
    @Schema(title = "审批人抄送")
    private Boolean assigneeCc;
    /**
     * Covers the assignee asking the starter to fill in data, which is distinct from returning the
     * whole flow to the starter below.
     */
    @Schema(title = "审批人发起人补录")
    private Boolean assigneeStarterFill;
    /**
     * Three return targets, each with its own switch: back to the starter, one step back, or to a
     * chosen node.
     */
    @Schema(title = "审批人退回发起人")
    private Boolean assigneeRollbackStart;
    @Schema(title = "审批人退回上一步")
    private Boolean assigneeRollbackPrev;
    @Schema(title = "审批人退回指定节点")
    private Boolean assigneeRollbackTo;
    /**
     * Actions for someone whose approval is already done: withdrawing that approval and urging.
     */
    @Schema(title = "已审批人撤回审批")
    private Boolean finAssigneeCancelAction;
    @Schema(title = "已审批人催办")
    private Boolean finAssigneeUrge;

    /**
     * Accessors follow no field order (the abstain pair comes first, the starter-withdraw pair
     * last); the fields are private, so a new flag needs both a getter and a setter before
     * bean-based mapping can read and write it.
     */
    public Boolean getAssigneeWaiver() {
        return assigneeWaiver;
    }

    public void setAssigneeWaiver(Boolean assigneeWaiver) {
        this.assigneeWaiver = assigneeWaiver;
    }

    public Boolean getStarterUrge() {
        return starterUrge;
    }

    public void setStarterUrge(Boolean starterUrge) {
        this.starterUrge = starterUrge;
    }

    public Boolean getStarterCancel() {
        return starterCancel;
    }

    public void setStarterCancel(Boolean starterCancel) {
        this.starterCancel = starterCancel;
    }

    public Boolean getAssigneeJump() {
        return assigneeJump;
    }

    public void setAssigneeJump(Boolean assigneeJump) {
        this.assigneeJump = assigneeJump;
    }

    public Boolean getAssigneeChange() {
        return assigneeChange;
    }

    public void setAssigneeChange(Boolean assigneeChange) {
        this.assigneeChange = assigneeChange;
    }

    public Boolean getAssigneeApprove() {
        return assigneeApprove;
    }

    public void setAssigneeApprove(Boolean assigneeApprove) {
        this.assigneeApprove = assigneeApprove;
    }

    public Boolean getAssigneeReject() {
        return assigneeReject;
    }

    public void setAssigneeReject(Boolean assigneeReject) {
        this.assigneeReject = assigneeReject;
    }

    public Boolean getAssigneeCommunicate() {
        return assigneeCommunicate;
    }

    public void setAssigneeCommunicate(Boolean assigneeCommunicate) {
        this.assigneeCommunicate = assigneeCommunicate;
    }

    public Boolean getAssigneeAdd() {
        return assigneeAdd;
    }

    public void setAssigneeAdd(Boolean assigneeAdd) {
        this.assigneeAdd = assigneeAdd;
    }

    public Boolean getAssigneeAddNode() {
        return assigneeAddNode;
    }

    public void setAssigneeAddNode(Boolean assigneeAddNode) {
        this.assigneeAddNode = assigneeAddNode;
    }

    public Boolean getAssigneeCancel() {
        return assigneeCancel;
    }

    public void setAssigneeCancel(Boolean assigneeCancel) {
        this.assigneeCancel = assigneeCancel;
    }

    public Boolean getAssigneePause() {
        return assigneePause;
    }

    public void setAssigneePause(Boolean assigneePause) {
        this.assigneePause = assigneePause;
    }

    public Boolean getAssigneeResume() {
        return assigneeResume;
    }

    public void setAssigneeResume(Boolean assigneeResume) {
        this.assigneeResume = assigneeResume;
    }

    public Boolean getAssigneeCc() {
        return assigneeCc;
    }

    public void setAssigneeCc(Boolean assigneeCc) {
        this.assigneeCc = assigneeCc;
    }

    public Boolean getAssigneeRollbackStart() {
        return assigneeRollbackStart;
    }

    public void setAssigneeRollbackStart(Boolean assigneeRollbackStart) {
        this.assigneeRollbackStart = assigneeRollbackStart;
    }

    public Boolean getAssigneeRollbackPrev() {
        return assigneeRollbackPrev;
    }

    public void setAssigneeRollbackPrev(Boolean assigneeRollbackPrev) {
        this.assigneeRollbackPrev = assigneeRollbackPrev;
    }

    public Boolean getAssigneeRollbackTo() {
        return assigneeRollbackTo;
    }

    public void setAssigneeRollbackTo(Boolean assigneeRollbackTo) {
        this.assigneeRollbackTo = assigneeRollbackTo;
    }

    public Boolean getFinAssigneeCancelAction() {
        return finAssigneeCancelAction;
    }

    public void setFinAssigneeCancelAction(Boolean finAssigneeCancelAction) {
        this.finAssigneeCancelAction = finAssigneeCancelAction;
    }

    public Boolean getFinAssigneeUrge() {
        return finAssigneeUrge;
    }

    public void setFinAssigneeUrge(Boolean finAssigneeUrge) {
        this.finAssigneeUrge = finAssigneeUrge;
    }

    /**
     * Starter fill-in accessors sit apart from the other assignee accessors; they still map to
     * assigneeStarterFill.
     */
    public Boolean getAssigneeStarterFill() {
        return assigneeStarterFill;
    }

    public void setAssigneeStarterFill(Boolean assigneeStarterFill) {
        this.assigneeStarterFill = assigneeStarterFill;
    }

    /**
     * Starter withdraw accessors sit at the end, away from the other starter flags, but work like
     * the rest.
     */
    public Boolean getStarterRollback() {
        return starterRollback;
    }

    public void setStarterRollback(Boolean starterRollback) {
        this.starterRollback = starterRollback;
    }
}
