/*
 * Records which actions the current user may take on one task, and the label to show for each
 * action, on top of the task details inherited from FlowTaskInfoVo. Each action is a primitive
 * boolean flag paired with a String action name, and each is set on its own through setters.
 * Nothing here ties a flag to its name or checks that a name is present when the flag is true.
 * Flags start false and names start null, so an action left untouched reads as not allowed and has
 * no label. The exception is allowComment, a Boolean that can stay null.
 */
package com.renrelin.mp.flow.api.task.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Being a subclass, an instance can be passed wherever FlowTaskInfoVo is expected, and it adds
 * these permission fields.
 */
public class FlowTaskAllowActionVo extends FlowTaskInfoVo {

    /**
     * The fields group by prefix only: finAssignee, starter and assignee. No field or method links
     * the members of a group.
     */
    @Schema(title = "已审批人催办")
    private boolean finAssigneeUrge;

    @Schema(title = "已审批人催办动作名")
    private String finAssigneeUrgeActionName;

    /**
     * This flag's name already ends in Action, so its label field and accessors end in
     * ActionActionName. Renaming either one changes the bean property name taken from the
     * accessor.
     */
    @Schema(title = "撤回审批")
    private boolean finAssigneeCancelAction;
    @Schema(title = "撤回审批动作名")
    private String finAssigneeCancelActionActionName;

    @Schema(title = "发起人催办")
    private boolean starterUrge;

    @Schema(title = "发起人催办动作名")
    private String starterUrgeActionName;

    /**
     * 发起人-进行中-废弃
     */
    @Schema(title = "发起人废弃")
    private boolean starterCancel;

    /**
     * Label for starterCancel. It stays null unless a caller sets it, even when starterCancel is
     * true.
     */
    @Schema(title = "发起人废弃动作名")
    private String starterCancelActionName;

    /**
     * 发起人-进行中-撤回
     */
    @Schema(title = "发起人撤回")
    private boolean starterRollback;

    @Schema(title = "发起人撤回动作名")
    private String starterRollbackActionName;


    /**
     * Set apart from starterCancel, so a view may allow either, both or neither.
     */
    @Schema(title = "废弃")
    private boolean assigneeCancel;

    @Schema(title = "废弃动作名")
    private String assigneeCancelActionName;

    /**
     * The flag and its label below are written separately, so both must be set when the action is
     * offered.
     */
    @Schema(title = "跳转")
    private boolean assigneeJump;

    @Schema(title = "跳转动作名")
    private String assigneeJumpActionName;

    /**
     * Like the other flags, this stays false unless set explicitly.
     */
    @Schema(title = "转办")
    private boolean assigneeChange;

    @Schema(title = "转办动作名")
    private String assigneeChangeActionName;

    @Schema(title = "抄送")
    private boolean assigneeCc;

    @Schema(title = "抄送动作名")
    private String assigneeCcActionName;


    /**
     * Approve and reject are separate flags. When both stay false, this object offers the handler
     * no decision action.
     */
    @Schema(title = "审批通过")
    private boolean assigneeApprove;

    @Schema(title = "审批通过动作名")
    private String assigneeApproveActionName;


    @Schema(title = "审批驳回")
    private boolean assigneeReject;

    @Schema(title = "审批驳回动作名")
    private String assigneeRejectActionName;


    /**
     * This permission differs from assigneeAddNode and from addNode further down, which are
     * separate fields.
     */
    @Schema(title = "加签")
    private boolean assigneeAdd;


    @Schema(title = "加签动作名")
    private String assigneeAddActionName;

    /**
     * This flag grants a permission, whereas addNode below describes the task itself.
     */
    @Schema(title = "审批人加签节点")
    private boolean assigneeAddNode;

    @Schema(title = "审批人加签节点动作名")
    private String assigneeAddNodeActionName;


    /**
     * Pause and resume are separate flags, and setting one does not clear the other.
     */
    @Schema(title = "挂起")
    private boolean assigneePause;

    @Schema(title = "挂起动作名")
    private String assigneePauseActionName;


    @Schema(title = "激活")
    private boolean assigneeResume;

    @Schema(title = "激活动作名")
    private String assigneeResumeActionName;


    /**
     * Start, previous and specified-node rollback are three separate flags. Each needs its own
     * label field set.
     */
    @Schema(title = "退回发起人")
    private boolean assigneeRollbackStart;

    @Schema(title = "退回发起人动作名")
    private String assigneeRollbackStartActionName;

    @Schema(title = "退回上一步")
    private boolean assigneeRollbackPrev;

    @Schema(title = "退回上一步动作名")
    private String assigneeRollbackPrevActionName;

    @Schema(title = "退回指定节点")
    private boolean assigneeRollbackTo;

    @Schema(title = "退回指定节点动作名")
    private String assigneeRollbackToActionName;


    /**
     * Has its own label field, like the other assignee actions.
     */
    @Schema(title = "审批人发起人补录")
    private boolean assigneeStarterFill;
    @Schema(title = "审批人发起人补录动作名")
    private String assigneeStarterFillActionName;


    /**
     * Describes the task rather than granting an action, which is why it has no ActionName
     * partner.
     */
    @Schema(title = "任务是否属于加签节点")
    private boolean addNode;

    /**
     * 常用审批意见
     */
    @Schema(title = "常用审批意见")
    private boolean commonApprovalOpinion;

    /**
     * Boxed, unlike every other flag here, so null is a third state apart from false. Unboxing
     * getAllowComment() into a boolean throws NullPointerException when it was never set.
     */
    @Schema(title = "是否允许评论")
    private Boolean allowComment;

    /**
     * Primitive flags use is-prefixed getters, so the bean property drops the prefix: for example,
     * isFinAssigneeUrge exposes finAssigneeUrge.
     */
    public boolean isFinAssigneeUrge() {
        return finAssigneeUrge;
    }

    public void setFinAssigneeUrge(boolean finAssigneeUrge) {
        this.finAssigneeUrge = finAssigneeUrge;
    }

    public String getFinAssigneeUrgeActionName() {
        return finAssigneeUrgeActionName;
    }

    public void setFinAssigneeUrgeActionName(String finAssigneeUrgeActionName) {
        this.finAssigneeUrgeActionName = finAssigneeUrgeActionName;
    }

    public boolean isFinAssigneeCancelAction() {
        return finAssigneeCancelAction;
    }

    public void setFinAssigneeCancelAction(boolean finAssigneeCancelAction) {
        this.finAssigneeCancelAction = finAssigneeCancelAction;
    }

    /**
     * The property name taken from this getter keeps the doubled Action.
     */
    public String getFinAssigneeCancelActionActionName() {
        return finAssigneeCancelActionActionName;
    }

    public void setFinAssigneeCancelActionActionName(String finAssigneeCancelActionActionName) {
        this.finAssigneeCancelActionActionName = finAssigneeCancelActionActionName;
    }

    public boolean isStarterUrge() {
        return starterUrge;
    }

    public void setStarterUrge(boolean starterUrge) {
        this.starterUrge = starterUrge;
    }

    public String getStarterUrgeActionName() {
        return starterUrgeActionName;
    }

    public void setStarterUrgeActionName(String starterUrgeActionName) {
        this.starterUrgeActionName = starterUrgeActionName;
    }

    public boolean isStarterCancel() {
        return starterCancel;
    }

    public void setStarterCancel(boolean starterCancel) {
        this.starterCancel = starterCancel;
    }

    public String getStarterCancelActionName() {
        return starterCancelActionName;
    }

    public void setStarterCancelActionName(String starterCancelActionName) {
        this.starterCancelActionName = starterCancelActionName;
    }

    public boolean isStarterRollback() {
        return starterRollback;
    }

    public void setStarterRollback(boolean starterRollback) {
        this.starterRollback = starterRollback;
    }

    public String getStarterRollbackActionName() {
        return starterRollbackActionName;
    }

    public void setStarterRollbackActionName(String starterRollbackActionName) {
        this.starterRollbackActionName = starterRollbackActionName;
    }

    public boolean isAssigneeCancel() {
        return assigneeCancel;
    }

    public void setAssigneeCancel(boolean assigneeCancel) {
        this.assigneeCancel = assigneeCancel;
    }

    public String getAssigneeCancelActionName() {
        return assigneeCancelActionName;
    }

    public void setAssigneeCancelActionName(String assigneeCancelActionName) {
        this.assigneeCancelActionName = assigneeCancelActionName;
    }

    public boolean isAssigneeJump() {
        return assigneeJump;
    }

    public void setAssigneeJump(boolean assigneeJump) {
        this.assigneeJump = assigneeJump;
    }

    public String getAssigneeJumpActionName() {
        return assigneeJumpActionName;
    }

    public void setAssigneeJumpActionName(String assigneeJumpActionName) {
        this.assigneeJumpActionName = assigneeJumpActionName;
    }

    public boolean isAssigneeChange() {
        return assigneeChange;
    }

    public void setAssigneeChange(boolean assigneeChange) {
        this.assigneeChange = assigneeChange;
    }

    public String getAssigneeChangeActionName() {
        return assigneeChangeActionName;
    }

    public void setAssigneeChangeActionName(String assigneeChangeActionName) {
        this.assigneeChangeActionName = assigneeChangeActionName;
    }

    public boolean isAssigneeCc() {
        return assigneeCc;
    }

    public void setAssigneeCc(boolean assigneeCc) {
        this.assigneeCc = assigneeCc;
    }

    public String getAssigneeCcActionName() {
        return assigneeCcActionName;
    }

    public void setAssigneeCcActionName(String assigneeCcActionName) {
        this.assigneeCcActionName = assigneeCcActionName;
    }

    public boolean isAssigneeApprove() {
        return assigneeApprove;
    }

    public void setAssigneeApprove(boolean assigneeApprove) {
        this.assigneeApprove = assigneeApprove;
    }

    public String getAssigneeApproveActionName() {
        return assigneeApproveActionName;
    }

    public void setAssigneeApproveActionName(String assigneeApproveActionName) {
        this.assigneeApproveActionName = assigneeApproveActionName;
    }

    public boolean isAssigneeReject() {
        return assigneeReject;
    }

    public void setAssigneeReject(boolean assigneeReject) {
        this.assigneeReject = assigneeReject;
    }

    public String getAssigneeRejectActionName() {
        return assigneeRejectActionName;
    }

    public void setAssigneeRejectActionName(String assigneeRejectActionName) {
        this.assigneeRejectActionName = assigneeRejectActionName;
    }

    public boolean isAssigneeAdd() {
        return assigneeAdd;
    }

    public void setAssigneeAdd(boolean assigneeAdd) {
        this.assigneeAdd = assigneeAdd;
    }

    public String getAssigneeAddActionName() {
        return assigneeAddActionName;
    }

    public void setAssigneeAddActionName(String assigneeAddActionName) {
        this.assigneeAddActionName = assigneeAddActionName;
    }

    public boolean isAssigneeAddNode() {
        return assigneeAddNode;
    }

    public void setAssigneeAddNode(boolean assigneeAddNode) {
        this.assigneeAddNode = assigneeAddNode;
    }

    public String getAssigneeAddNodeActionName() {
        return assigneeAddNodeActionName;
    }

    public void setAssigneeAddNodeActionName(String assigneeAddNodeActionName) {
        this.assigneeAddNodeActionName = assigneeAddNodeActionName;
    }

    public boolean isAssigneePause() {
        return assigneePause;
    }

    public void setAssigneePause(boolean assigneePause) {
        this.assigneePause = assigneePause;
    }

    public String getAssigneePauseActionName() {
        return assigneePauseActionName;
    }

    public void setAssigneePauseActionName(String assigneePauseActionName) {
        this.assigneePauseActionName = assigneePauseActionName;
    }

    public boolean isAssigneeResume() {
        return assigneeResume;
    }

    public void setAssigneeResume(boolean assigneeResume) {
        this.assigneeResume = assigneeResume;
    }

    public String getAssigneeResumeActionName() {
        return assigneeResumeActionName;
    }

    public void setAssigneeResumeActionName(String assigneeResumeActionName) {
        this.assigneeResumeActionName = assigneeResumeActionName;
    }

    public boolean isAssigneeRollbackStart() {
        return assigneeRollbackStart;
    }

    public void setAssigneeRollbackStart(boolean assigneeRollbackStart) {
        this.assigneeRollbackStart = assigneeRollbackStart;
    }

    public String getAssigneeRollbackStartActionName() {
        return assigneeRollbackStartActionName;
    }

    public void setAssigneeRollbackStartActionName(String assigneeRollbackStartActionName) {
        this.assigneeRollbackStartActionName = assigneeRollbackStartActionName;
    }

    public boolean isAssigneeRollbackPrev() {
        return assigneeRollbackPrev;
    }

    public void setAssigneeRollbackPrev(boolean assigneeRollbackPrev) {
        this.assigneeRollbackPrev = assigneeRollbackPrev;
    }

    public String getAssigneeRollbackPrevActionName() {
        return assigneeRollbackPrevActionName;
    }

    public void setAssigneeRollbackPrevActionName(String assigneeRollbackPrevActionName) {
        this.assigneeRollbackPrevActionName = assigneeRollbackPrevActionName;
    }

    public boolean isAssigneeRollbackTo() {
        return assigneeRollbackTo;
    }

    public void setAssigneeRollbackTo(boolean assigneeRollbackTo) {
        this.assigneeRollbackTo = assigneeRollbackTo;
    }

    public String getAssigneeRollbackToActionName() {
        return assigneeRollbackToActionName;
    }

    public void setAssigneeRollbackToActionName(String assigneeRollbackToActionName) {
        this.assigneeRollbackToActionName = assigneeRollbackToActionName;
    }

    public boolean isAssigneeStarterFill() {
        return assigneeStarterFill;
    }

    public void setAssigneeStarterFill(boolean assigneeStarterFill) {
        this.assigneeStarterFill = assigneeStarterFill;
    }

    public String getAssigneeStarterFillActionName() {
        return assigneeStarterFillActionName;
    }

    public void setAssigneeStarterFillActionName(String assigneeStarterFillActionName) {
        this.assigneeStarterFillActionName = assigneeStarterFillActionName;
    }

    /**
     * Reports what kind of task this is, not a permission.
     */
    public boolean isAddNode() {
        return addNode;
    }

    public void setAddNode(boolean addNode) {
        this.addNode = addNode;
    }

    public boolean isCommonApprovalOpinion() {
        return commonApprovalOpinion;
    }

    public void setCommonApprovalOpinion(boolean commonApprovalOpinion) {
        this.commonApprovalOpinion = commonApprovalOpinion;
    }

    /**
     * Uses get rather than is because the field is boxed, so callers must handle null.
     */
    public Boolean getAllowComment() {
        return allowComment;
    }

    /**
     * Passing null returns the field to its unset state.
     */
    public void setAllowComment(Boolean allowComment) {
        this.allowComment = allowComment;
    }
}
