/*
 * Describes one task inside a node's log: its identity, name and type, the assignee, owner and
 * acting user, several timestamps, status, countersign result, delete reason, form address,
 * opinion and two Integer flags. Each field is a plain value read and written through its own
 * accessor, with no logic or checks between fields.
 */
package com.renrelin.mp.flow.api.instance.vo;

import com.renrelin.mp.flow.api.project.enums.AssigneeType;
import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 节点日志中的任务. futureFlag区分已完成、当前与预计未来的任务.
 */
public class FlowTaskLogVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "任务名称")
    private String taskName;

    @Schema(title = "任务类型")
    private FlowTaskType taskType;

    /**
     * The assignee type is stored apart from the assignee ID and name; nothing here checks that
     * the ID matches the type.
     */
    @Schema(title = "处理人类型")
    private AssigneeType assigneeType;

    /**
     * Three separate user roles follow, assignee, owner and actor, each kept as an ID-and-name
     * pair. The pairs and the roles are set independently and can differ or be null.
     */
    @Schema(title = "处理人ID")
    private Long assigneeUserId;

    @Schema(title = "处理人")
    private String assigneeUserName;

    @Schema(title = "责任人ID")
    private Long ownerUserId;

    @Schema(title = "责任人")
    private String ownerUserName;

    @Schema(title = "执行人ID")
    private Long actionUserId;

    @Schema(title = "执行人")
    private String actionUserName;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    @Schema(title = "开始时间")
    private Date startTime;

    /**
     * Held apart from startTime, so a task can carry both an original start and a later one.
     * Nothing checks their order.
     */
    @Schema(title = "最后开始时间")
    private Date lastStartTime;

    /**
     * The end time and the due time are stored as given. Nothing compares them, so an end after
     * the due time is not flagged here.
     */
    @Schema(title = "结束时间")
    private Date endTime;

    @Schema(title = "到期时间")
    private Date dueTime;

    /**
     * A boxed Integer, so an unset flag reads as null, not 0. Compare it with equals or check for
     * null first, because auto-unboxing null into an int throws NullPointerException.
     */
    @Schema(title = "是否自动完成")
    private Integer autoCompleteFlag;

    /**
     * Enum-typed and nullable; null is the only way this class expresses that a task has no
     * countersign result.
     */
    @Schema(title = "会签结果")
    private CountersignResult countersignResult;

    /**
     * Enum-typed and nullable, stored independently of status; nothing here requires a delete
     * reason to match any particular status.
     */
    @Schema(title = "删除原因")
    private FlowTaskDeleteReason deleteReason;

    /**
     * The form address and the opinion are free strings stored exactly as given, without trimming
     * or format checks.
     */
    @Schema(title = "表单地址")
    private String formUrl;

    @Schema(title = "审批意见")
    private String opinion;

    /**
     * A boxed Integer like autoCompleteFlag, so the same null caution applies before comparing or
     * unboxing it. This class defines no constants for its values.
     */
    @Schema(title = "未来节点标识")
    private Integer futureFlag;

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

    public FlowTaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(FlowTaskType taskType) {
        this.taskType = taskType;
    }

    public AssigneeType getAssigneeType() {
        return assigneeType;
    }

    public void setAssigneeType(AssigneeType assigneeType) {
        this.assigneeType = assigneeType;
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

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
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

    public Date getDueTime() {
        return dueTime;
    }

    public void setDueTime(Date dueTime) {
        this.dueTime = dueTime;
    }

    public Integer getAutoCompleteFlag() {
        return autoCompleteFlag;
    }

    public void setAutoCompleteFlag(Integer autoCompleteFlag) {
        this.autoCompleteFlag = autoCompleteFlag;
    }

    public CountersignResult getCountersignResult() {
        return countersignResult;
    }

    public void setCountersignResult(CountersignResult countersignResult) {
        this.countersignResult = countersignResult;
    }

    public FlowTaskDeleteReason getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(FlowTaskDeleteReason deleteReason) {
        this.deleteReason = deleteReason;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Integer getFutureFlag() {
        return futureFlag;
    }

    public void setFutureFlag(Integer futureFlag) {
        this.futureFlag = futureFlag;
    }
}
