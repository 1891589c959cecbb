/*
 * Holds the query parameters for listing pending tasks, extending the instance paging filters of
 * FlowInstanceExtPageDto with task, instance, starter, time-range, category, due-state and status
 * conditions. Each field is a plain optional value with a getter and setter, and nothing in the
 * class applies, combines or checks them. Time conditions come in min/max pairs that are stored
 * independently of each other.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.bc.common.controller.deserializer.LongFieldDeserializer;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtPageDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 流程待办查询参数DTO
 */
public class FlowTaskTodoPageDto extends FlowInstanceExtPageDto {

    /**
     * Task ID filter; Jackson reads it from JSON through LongFieldDeserializer instead of its
     * default Long handling, while the setter takes the value as is.
     */
    @Schema(title = "任务ID")
    @JsonDeserialize(using = LongFieldDeserializer.class)
    private Long id;

    /** 实例ID */
    @Schema(title = "实例ID")
    private Long flowInstanceId;

    /** 流程实例名称 */
    @Schema(title = "流程实例名称")
    private String instanceName;

    /** 流程编码, 模糊搜索 */
    @Schema(title = "流程编码, 模糊搜索")
    private String instanceCodeLike;

    /** 流程编码 */
    @Schema(title = "流程编码")
    private String instanceCode;

    /** 关联业务主键 */
    @Schema(title = "关联业务主键")
    private Long businessKey;

    /** 任务名称 */
    @Schema(title = "任务名称")
    private String taskNameLike;

    /** 流程发起人ID */
    @Schema(title = "流程发起人ID")
    private Long starterUserId;

    /** 流程发起人名称 */
    @Schema(title = "流程发起人名称")
    private String starterUserNameLike;

    /** 任务开始时间-开始 */
    @Schema(title = "任务开始时间-开始")
    private Date minStartTime;

    /** 任务开始时间-结束 */
    @Schema(title = "任务开始时间-结束")
    private Date maxStartTime;

    /** 上次任务开始时间-开始 */
    @Schema(title = "上次任务开始时间-开始")
    private Date minLastStartTime;

    /** 上次任务开始时间-结束 */
    @Schema(title = "上次任务开始时间-结束")
    private Date maxLastStartTime;

    /** 任务超时时间-开始 */
    @Schema(title = "任务超时时间-开始")
    private Date minDueTime;

    /** 任务超时时间-结束 */
    @Schema(title = "任务超时时间-结束")
    private Date maxDueTime;

    /** 流程开始时间-开始 */
    @Schema(title = "流程开始时间-开始")
    private Date minInstanceStartTime;

    /** 流程开始时间-结束 */
    @Schema(title = "流程开始时间-结束")
    private Date maxInstanceStartTime;

    /** 流程分类ID */
    @Schema(title = "流程分类ID")
    private Long categoryId;

    /** 任务限时状态 */
    @Schema(title = "任务限时状态", description = "0: 不限, 1: 已超时, 2: 未超时, 3: 未限时")
    private Integer taskDueStatus;

    /** 状态 */
    @Schema(title = "状态", description = "如果该条件有值, 则将忽略待办已办的默认状态条件")
    private List<FlowTaskStatus> status;

    /** 排除状态 */
    @Schema(title = "排除状态", description = "如果该条件有值, 则将忽略待办已办的默认状态条件")
    private List<FlowTaskStatus> notStatus;

    /**
     * Restricts by the status of the owning flow instance rather than the task; a list, so several
     * instance states can be accepted at once, and null or empty lists are stored unchanged.
     */
    @Schema(title = "流程实例状态")
    private List<FlowInstanceStatus> flowInstanceStatus;

    /**
     * Exact instance code, kept separate from instanceCodeLike; the DTO lets both be set at the
     * same time without reconciling them.
     */
    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public String getInstanceCodeLike() {
        return instanceCodeLike;
    }

    public void setInstanceCodeLike(String instanceCodeLike) {
        this.instanceCodeLike = instanceCodeLike;
    }

    /**
     * Returns the ID bound by the custom deserializer when the request came in as JSON.
     */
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

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getTaskNameLike() {
        return taskNameLike;
    }

    public void setTaskNameLike(String taskNameLike) {
        this.taskNameLike = taskNameLike;
    }

    public Long getStarterUserId() {
        return starterUserId;
    }

    public void setStarterUserId(Long starterUserId) {
        this.starterUserId = starterUserId;
    }

    public String getStarterUserNameLike() {
        return starterUserNameLike;
    }

    public void setStarterUserNameLike(String starterUserNameLike) {
        this.starterUserNameLike = starterUserNameLike;
    }

    /**
     * Lower end of the task start-time range; it is independent of maxStartTime and the DTO does
     * not check that the lower end precedes the upper.
     */
    public Date getMinStartTime() {
        return minStartTime;
    }

    public void setMinStartTime(Date minStartTime) {
        this.minStartTime = minStartTime;
    }

    public Date getMaxStartTime() {
        return maxStartTime;
    }

    public void setMaxStartTime(Date maxStartTime) {
        this.maxStartTime = maxStartTime;
    }

    /**
     * Range on the last task start time, separate from the minStartTime/maxStartTime range.
     */
    public Date getMinLastStartTime() {
        return minLastStartTime;
    }

    public void setMinLastStartTime(Date minLastStartTime) {
        this.minLastStartTime = minLastStartTime;
    }

    public Date getMaxLastStartTime() {
        return maxLastStartTime;
    }

    public void setMaxLastStartTime(Date maxLastStartTime) {
        this.maxLastStartTime = maxLastStartTime;
    }

    /**
     * Lower bound of the due-time range, paired with maxDueTime in the same unchecked way.
     */
    public Date getMinDueTime() {
        return minDueTime;
    }

    public void setMinDueTime(Date minDueTime) {
        this.minDueTime = minDueTime;
    }

    public Date getMaxDueTime() {
        return maxDueTime;
    }

    public void setMaxDueTime(Date maxDueTime) {
        this.maxDueTime = maxDueTime;
    }

    /**
     * Bounds on the instance's start time, as opposed to the task's own start time.
     */
    public Date getMinInstanceStartTime() {
        return minInstanceStartTime;
    }

    public void setMinInstanceStartTime(Date minInstanceStartTime) {
        this.minInstanceStartTime = minInstanceStartTime;
    }

    public Date getMaxInstanceStartTime() {
        return maxInstanceStartTime;
    }

    public void setMaxInstanceStartTime(Date maxInstanceStartTime) {
        this.maxInstanceStartTime = maxInstanceStartTime;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Stored as a raw Integer, so any number or null is accepted here; only codes 0 to 3 have a
     * meaning in the schema description.
     */
    public Integer getTaskDueStatus() {
        return taskDueStatus;
    }

    public void setTaskDueStatus(Integer taskDueStatus) {
        this.taskDueStatus = taskDueStatus;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this DTO.
     */
    public List<FlowTaskStatus> getStatus() {
        return status;
    }

    public void setStatus(List<FlowTaskStatus> status) {
        this.status = status;
    }

    /**
     * Excluded task statuses; like status, set through a setter that keeps the caller's list
     * reference.
     */
    public List<FlowTaskStatus> getNotStatus() {
        return notStatus;
    }

    public void setNotStatus(List<FlowTaskStatus> notStatus) {
        this.notStatus = notStatus;
    }

    /**
     * Returns the instance-status list as stored, possibly null.
     */
    public List<FlowInstanceStatus> getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public void setFlowInstanceStatus(List<FlowInstanceStatus> flowInstanceStatus) {
        this.flowInstanceStatus = flowInstanceStatus;
    }
}
