/*
 * Describes one task inside a node for a combined view, with its people, timing, status, outcome,
 * opinion, attachments and logs. Tasks form a tree: children holds further FlowTaskComprehensiveVo
 * objects, and FlowNodeComprehensiveVo lists the roots of that tree. The class only stores what
 * callers set. It derives no field from another, so values such as residenceTime or status must
 * already be worked out before they are set.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.instance.dto.AttachmentInfo;
import com.renrelin.mp.flow.api.log.vo.FlowLogVo;
import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowTaskComprehensiveVo {

    @Schema(title = "任务ID")
    private Long id;

    @Schema(title = "任务名称")
    private String taskName;

    @Schema(title = "任务类型")
    private FlowTaskType taskType;

    /**
     * Assignee and owner are separate pairs of id and name. Nothing here keeps a name in step with
     * its id, so each pair takes two setter calls.
     */
    @Schema(title = "办理人ID")
    private Long assigneeUserId;

    @Schema(title = "办理人姓名")
    private String assigneeUserName;

    @Schema(title = "任务持有人ID")
    private Long ownerUserId;

    @Schema(title = "任务持有人姓名")
    private String ownerUserName;

    /**
     * These are four separate instants: first start, latest start, end and deadline. Any of them
     * may be null, and each getter returns the stored mutable Date.
     */
    @Schema(title = "任务开始时间")
    private Date startTime;

    @Schema(title = "任务最后一次开始时间")
    private Date lastStartTime;

    @Schema(title = "任务结束时间")
    private Date endTime;

    @Schema(title = "期限时间")
    private Date dueTime;

    /**
     * This is held as a String rather than a number, so any arithmetic or comparison on it needs
     * parsing first.
     */
    @Schema(title = "累计停留时间")
    private String residenceTime;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    @Schema(title = "操作标题")
    private String operateTitle;

    /**
     * countersignResult and deleteReason are nullable enums, and this class never checks them
     * against status.
     */
    @Schema(title = "会签结果")
    private CountersignResult countersignResult;

    @Schema(title = "删除原因")
    private FlowTaskDeleteReason deleteReason;

    @Schema(title = "审批意见")
    private String opinion;

    /**
     * This attachment list belongs to this task alone, because each child task object has its own
     * field.
     */
    @Schema(title = "附件")
    private List<AttachmentInfo> attachmentInfo;

    /**
     * This is an Integer flag, not a Boolean, so besides null it can hold any integer value, and
     * the class defines no codes for it.
     */
    @Schema(title = "自动办结标识")
    private Integer autoCompleteFlag;

    /**
     * These codes repeat the node-level ones for each task. They are set separately, so a task's
     * value need not match its node's.
     */
    @Schema(title = "是否未来节点, 0:已完结节点, 1:当前节点, 2:未来节点")
    private Integer futureFlag;

    @Schema(title = "是否重新提交节点", description = "流程配置了跳过首节点, 拒绝回起点/退回发起人/发起人撤回后产生的第一个节点, 将标识为true")
    private Boolean reSubmit;

    /**
     * Recursion ends where children is null or empty. The class sets no depth limit and runs no
     * checks, so code walking the tree decides how far to go.
     */
    @Schema(title = "子任务")
    private List<FlowTaskComprehensiveVo> children;

    /**
     * Unlike the children, logs are a flat list of FlowLogVo. As with every list here, the getter
     * and setter pass the same reference without copying it.
     */
    @Schema(title = "日志")
    private List<FlowLogVo> logs;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(Date lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getResidenceTime() {
        return residenceTime;
    }

    public void setResidenceTime(String residenceTime) {
        this.residenceTime = residenceTime;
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

    public List<AttachmentInfo> getAttachmentInfo() {
        return attachmentInfo;
    }

    public void setAttachmentInfo(List<AttachmentInfo> attachmentInfo) {
        this.attachmentInfo = attachmentInfo;
    }

    public Integer getFutureFlag() {
        return futureFlag;
    }

    public void setFutureFlag(Integer futureFlag) {
        this.futureFlag = futureFlag;
    }

    public List<FlowTaskComprehensiveVo> getChildren() {
        return children;
    }

    public void setChildren(List<FlowTaskComprehensiveVo> children) {
        this.children = children;
    }

    public FlowTaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(FlowTaskType taskType) {
        this.taskType = taskType;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public Date getDueTime() {
        return dueTime;
    }

    public void setDueTime(Date dueTime) {
        this.dueTime = dueTime;
    }

    public CountersignResult getCountersignResult() {
        return countersignResult;
    }

    public void setCountersignResult(CountersignResult countersignResult) {
        this.countersignResult = countersignResult;
    }

    public Integer getAutoCompleteFlag() {
        return autoCompleteFlag;
    }

    public void setAutoCompleteFlag(Integer autoCompleteFlag) {
        this.autoCompleteFlag = autoCompleteFlag;
    }

    public String getOperateTitle() {
        return operateTitle;
    }

    public void setOperateTitle(String operateTitle) {
        this.operateTitle = operateTitle;
    }

    public FlowTaskDeleteReason getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(FlowTaskDeleteReason deleteReason) {
        this.deleteReason = deleteReason;
    }

    public Boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(Boolean reSubmit) {
        this.reSubmit = reSubmit;
    }

    public List<FlowLogVo> getLogs() {
        return logs;
    }

    public void setLogs(List<FlowLogVo> logs) {
        this.logs = logs;
    }
}
