/*
 * Carries one entry of a flow handling log as a mutable bean. It records the flow instance and
 * task, the action type and time, and who acted, plus the to-do handler and the task owner, each
 * as an ID and a name. It also holds the opinion, extra text, attachments and an admin flag. Each
 * field has a plain getter and setter with no validation, and nothing here keeps any person's ID
 * and name in step.
 */
package com.renrelin.mp.flow.api.log.vo;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.log.enums.FlowActionType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 流程处理日志.
 */
public class FlowLogVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    @Schema(title = "流程任务ID")
    private Long flowTaskId;

    @Schema(title = "动作类型")
    private FlowActionType actionType;

    /**
     * The actor, the assignee and the task owner are three separate ID-name pairs, so one entry
     * can name a different person for each role.
     */
    @Schema(title = "执行人ID")
    private Long actionUserId;

    @Schema(title = "执行人")
    private String actionUserName;

    @Schema(title = "待办处理人ID")
    private Long assigneeUserId;

    @Schema(title = "待办处理人")
    private String assigneeUserName;

    @Schema(title = "任务责任人ID")
    private Long taskOwnerUserId;

    @Schema(title = "任务责任人")
    private String taskOwnerUserName;

    /**
     * java.util.Date is mutable and is stored by reference, so changing the passed object later
     * also changes this field.
     */
    @Schema(title = "动作时间")
    private Date actionTime;

    @Schema(title = "处理意见")
    private String opinion;

    /**
     * Free-form text whose format this class does not fix.
     */
    @Schema(title = "其它信息")
    private String extraInfo;

    /**
     * Stored by the reference passed to the setter, and nothing here replaces null with an empty
     * list.
     */
    @Schema(title = "附件信息")
    private List<AttachmentInfo> attachmentInfo;

    /**
     * A boxed Boolean with three states: true, false, and null when unset.
     */
    @Schema(title = "是否管理员处理")
    private Boolean adminFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public FlowActionType getActionType() {
        return actionType;
    }

    public void setActionType(FlowActionType actionType) {
        this.actionType = actionType;
    }

    public Long getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(Long actionUserId) {
        this.actionUserId = actionUserId;
    }

    public String getActionUserName() {
        return actionUserName;
    }

    public void setActionUserName(String actionUserName) {
        this.actionUserName = actionUserName;
    }

    public Long getAssigneeUserId() {
        return assigneeUserId;
    }

    public void setAssigneeUserId(Long assigneeUserId) {
        this.assigneeUserId = assigneeUserId;
    }

    public String getAssigneeUserName() {
        return assigneeUserName;
    }

    public void setAssigneeUserName(String assigneeUserName) {
        this.assigneeUserName = assigneeUserName;
    }

    public Long getTaskOwnerUserId() {
        return taskOwnerUserId;
    }

    public void setTaskOwnerUserId(Long taskOwnerUserId) {
        this.taskOwnerUserId = taskOwnerUserId;
    }

    public String getTaskOwnerUserName() {
        return taskOwnerUserName;
    }

    public void setTaskOwnerUserName(String taskOwnerUserName) {
        this.taskOwnerUserName = taskOwnerUserName;
    }

    public Date getActionTime() {
        return actionTime;
    }

    public void setActionTime(Date actionTime) {
        this.actionTime = actionTime;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    /**
     * Returns the boxed value, so using it directly in a condition throws NullPointerException
     * when it was never set.
     */
    public Boolean getAdminFlag() {
        return adminFlag;
    }

    public void setAdminFlag(Boolean adminFlag) {
        this.adminFlag = adminFlag;
    }
}
