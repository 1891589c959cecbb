/*
 * Holds the filter values for a query on tasks with due times, as a plain mutable object. A JSON
 * body fills the private fields through Jackson, or Java code calls the setters, and the code that
 * runs the query reads them back through the getters. The fields come in four kinds: single IDs
 * and codes, list-valued batch counterparts (assigneeUserIdIn, flowProjectCodes, categoryIdIn),
 * free text such as taskName, and min/max Date pairs that bound ranges on task start, last start,
 * end, instance start and due time. No accessor validates or converts anything, so any field may
 * be null, and nothing checks that a min date is not after its max. The @Schema titles only feed
 * the generated API description, and whatever FlowInstanceExtPageDto declares comes along by
 * inheritance.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.bc.common.controller.deserializer.LongFieldDeserializer;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtPageDto;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

/**
 * 期限任务查询请求对象
 */
public class FlowTaskDuePageDto extends FlowInstanceExtPageDto {

    /**
     * 流程方案编码
     */
    @Schema(title = "流程方案编码")
    private String flowProjectCode;

    /**
     * 流程方案ID
     */
    @Schema(title = "流程方案ID")
    private Long flowProjectId;

    /**
     * 流程实例ID
     */
    @Schema(title = "流程实例ID")
    @JsonDeserialize(using = LongFieldDeserializer.class)
    private Long flowInstanceId;

    /**
     * 办理人ID
     */
    @Schema(title = "办理人ID")
    private Long assigneeUserId;

    /**
     * 办理人ID集合
     */
    @Schema(title = "办理人ID集合")
    private List<Long> assigneeUserIdIn;

    /**
     * 任务持有人ID
     */
    @Schema(title = "任务持有人ID")
    private Long ownerUserId;

    /**
     * 用户ID, 同时查询办理人和持有人
     */
    @Schema(title = "用户ID, 同时查询办理人和持有人")
    private Long userId;

    /**
     * 审批用户ID, 查询办理人, 并根据代理设置判断是否同时查询持有人
     */
    @Schema(title = "审批用户ID, 查询办理人, 并根据代理设置判断是否同时查询持有人")
    private Long approveUserId;

    /**
     * 业务主键
     */
    @Schema(title = "业务主键")
    private Long businessKey;

    /**
     * 节点Key
     */
    @Schema(title = "节点Key")
    private String nodeKey;

    /**
     * 应用实例ID
     */
    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    /**
     * 流程方案编码集合
     */
    @Schema(title = "流程方案编码集合")
    private List<String> flowProjectCodes;

    /**
     * 流程分类Id
     */
    @Schema(title = "流程分类Id")
    private Long categoryId;

    /**
     * 分类ID, 批量精确搜索
     */
    @Schema(title = "分类ID, 批量精确搜索")
    private List<Long> categoryIdIn;

    /**
     * 任务开始时间-开始
     */
    @Schema(title = "任务开始时间-开始")
    private Date minTaskStartTime;

    /**
     * 任务开始时间-结束
     */
    @Schema(title = "任务开始时间-结束")
    private Date maxTaskStartTime;

    /**
     * 任务上次开始时间-开始
     */
    @Schema(title = "任务上次开始时间-开始")
    private Date minTaskLastStartTime;

    /**
     * 任务上次开始时间-结束
     */
    @Schema(title = "任务上次开始时间-结束")
    private Date maxTaskLastStartTime;

    /**
     * 任务名称
     */
    @Schema(title = "任务名称")
    private String taskName;

    /**
     * 流程实例名称
     */
    @Schema(title = "流程实例名称")
    private String instanceName;

    /**
     * 流程发起人ID
     */
    @Schema(title = "流程发起人ID")
    private Long starterUserId;

    /**
     * 流程发起人名称
     */
    @Schema(title = "流程发起人名称")
    private String starterUserNameLike;

    /**
     * 流程开始时间-开始
     */
    @Schema(title = "流程开始时间-开始")
    private Date minInstanceStartTime;

    /**
     * 流程开始时间-结束
     */
    @Schema(title = "流程开始时间-结束")
    private Date maxInstanceStartTime;

    /**
     * 处理时间-开始
     */
    @Schema(title = "处理时间-开始")
    private Date minTaskEndTime;

    /**
     * 处理时间-结束
     */
    @Schema(title = "处理时间-结束")
    private Date maxTaskEndTime;

    /**
     * 期限时间-开始
     */
    @Schema(title = "期限时间-开始")
    private Date minDueTime;

    /**
     * 期限时间-结束
     */
    @Schema(title = "期限时间-结束")
    private Date maxDueTime;

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    /**
     * flowInstanceId is the only field here read from JSON through LongFieldDeserializer rather
     * than Jackson's default Long handling, so JSON input reaches this getter by that path, while
     * the setter below skips it.
     */
    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getAssigneeUserId() {
        return assigneeUserId;
    }

    public void setAssigneeUserId(Long assigneeUserId) {
        this.assigneeUserId = assigneeUserId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it changes this
     * request's filter. A null list and an empty list both reach the reader unchanged, and this
     * class does not tell them apart.
     */
    public List<Long> getAssigneeUserIdIn() {
        return assigneeUserIdIn;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show through
     * here. Both assigneeUserId and this list can be set at once, and nothing here reconciles
     * them.
     */
    public void setAssigneeUserIdIn(List<Long> assigneeUserIdIn) {
        this.assigneeUserIdIn = assigneeUserIdIn;
    }

    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    /**
     * Stores the value only: nothing in this class copies userId into assigneeUserId or
     * ownerUserId, so any combined matching is left to whatever reads the object.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Like userId, this is kept as given and not resolved against any proxy setting inside this
     * class.
     */
    public Long getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(Long approveUserId) {
        this.approveUserId = approveUserId;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    /**
     * Batch counterpart of flowProjectCode. Both may be filled at once, and since the list is
     * stored by reference, duplicate codes in it stay as the caller supplied them.
     */
    public List<String> getFlowProjectCodes() {
        return flowProjectCodes;
    }

    public void setFlowProjectCodes(List<String> flowProjectCodes) {
        this.flowProjectCodes = flowProjectCodes;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Batch counterpart of categoryId. The getter hands out the same list instance that was set,
     * so the caller and the query share it.
     */
    public List<Long> getCategoryIdIn() {
        return categoryIdIn;
    }

    public void setCategoryIdIn(List<Long> categoryIdIn) {
        this.categoryIdIn = categoryIdIn;
    }

    /**
     * minTaskStartTime and maxTaskStartTime form one range. Either bound may be null on its own,
     * and because java.util.Date is mutable, calling setTime on the returned object changes the
     * stored filter.
     */
    public Date getMinTaskStartTime() {
        return minTaskStartTime;
    }

    public void setMinTaskStartTime(Date minTaskStartTime) {
        this.minTaskStartTime = minTaskStartTime;
    }

    public Date getMaxTaskStartTime() {
        return maxTaskStartTime;
    }

    public void setMaxTaskStartTime(Date maxTaskStartTime) {
        this.maxTaskStartTime = maxTaskStartTime;
    }

    /**
     * Second range, on the task's last start time, independent of the first. Setting min after max
     * is accepted without complaint.
     */
    public Date getMinTaskLastStartTime() {
        return minTaskLastStartTime;
    }

    public void setMinTaskLastStartTime(Date minTaskLastStartTime) {
        this.minTaskLastStartTime = minTaskLastStartTime;
    }

    public Date getMaxTaskLastStartTime() {
        return maxTaskLastStartTime;
    }

    public void setMaxTaskLastStartTime(Date maxTaskLastStartTime) {
        this.maxTaskLastStartTime = maxTaskLastStartTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public Long getStarterUserId() {
        return starterUserId;
    }

    public void setStarterUserId(Long starterUserId) {
        this.starterUserId = starterUserId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Despite the Like suffix, the text is stored verbatim; no wildcard or trimming is added here.
     */
    public String getStarterUserNameLike() {
        return starterUserNameLike;
    }

    public void setStarterUserNameLike(String starterUserNameLike) {
        this.starterUserNameLike = starterUserNameLike;
    }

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

    /**
     * minDueTime and maxDueTime bound the due time, the range that gives this request its purpose.
     * Both are held as the caller's Date objects, with no copy and no order check.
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
     * Bounds on the task end time, titled as handling time in the schema. These are kept apart
     * from the start-time ranges, so a request can combine all of them.
     */
    public Date getMinTaskEndTime() {
        return minTaskEndTime;
    }

    public void setMinTaskEndTime(Date minTaskEndTime) {
        this.minTaskEndTime = minTaskEndTime;
    }

    public Date getMaxTaskEndTime() {
        return maxTaskEndTime;
    }

    public void setMaxTaskEndTime(Date maxTaskEndTime) {
        this.maxTaskEndTime = maxTaskEndTime;
    }
}
