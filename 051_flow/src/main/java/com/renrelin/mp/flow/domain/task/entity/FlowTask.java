/*
 * Persisted flow task in table fc_flow_task: one row per unit of work a user handles in a flow
 * instance, tied to the engine by the string taskId and to the platform by flowInstanceId and
 * flowNodeId. Most fields are plain state changed through setters. alreadyFinish tells open from
 * closed tasks by reading the end-time placeholder. initCustomTask builds a fully defaulted
 * running task for work that does not come from the engine, storing unknown times as FlowConstant
 * placeholder dates and unused ids as FlowConstant.EMPTY_ID_VALUE rather than null, and taking its
 * forms from a FlowProject.
 */
package com.renrelin.mp.flow.domain.task.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.project.enums.DueAction;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.domain.project.entity.FlowProject;
import com.renrelin.mp.flow.infra.util.CodeUtils;

import java.util.Date;

/**
 * <p>
 * 流程任务
 * </p>
 *
 */
@Table(name = "fc_flow_task")
public class FlowTask extends BusinessEntityWithAppInstance {

    /**
     * 流程实例ID
     */
    private Long flowInstanceId;

    /**
     * 流程节点ID
     */
    private Long flowNodeId;

    /**
     * 引擎任务ID
     */
    private String taskId;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 任务类型
     */
    private FlowTaskType taskType;

    /**
     * 节点KEY
     */
    private String nodeKey;

    /**
     * 处理人ID
     */
    private Long assigneeUserId;

    /**
     * 处理人名称
     */
    private String assigneeUserName;

    /**
     * 任务所有人ID（委托前的处理人）
     */
    private Long ownerUserId;

    /**
     * 任务所有人名称
     */
    private String ownerUserName;

    /**
     * 实际操作人ID
     */
    private Long actionUserId;

    /**
     * 实际操作人名称
     */
    private String actionUserName;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * 最近一次开始时间
     */
    private Date lastStartTime;

    /**
     * 结束时间，未结束时为空值时间
     */
    private Date endTime;

    /**
     * 期望完成时间，无期望时间时为空值时间
     */
    private Date dueTime;

    /**
     * 到期后的处理动作
     */
    private DueAction dueAction;

    /**
     * 会签类型
     */
    private Integer countersign;

    /**
     * 会签结果
     */
    private CountersignResult countersignResult;

    /**
     * 任务状态
     */
    private FlowTaskStatus status;

    /**
     * 任务结束原因
     */
    private FlowTaskDeleteReason deleteReason;

    /**
     * 审批意见
     */
    private String opinion;

    /**
     * 自动完成标记
     */
    private Integer autoCompleteFlag;

    /**
     * 是否为重新提交产生的任务
     */
    private Boolean reSubmit;

    /**
     * 是否允许运行中委托
     */
    private Boolean enableRunningDelegation;

    /**
     * 委托处理后是否自动回到所有人
     */
    private Boolean autoBackToOwner;

    /**
     * 是否允许所有人审批
     */
    private Boolean allowOwnerApprove;

    /**
     * 生效的委托规则ID
     */
    private Long delegationRuleId;

    /**
     * 表单类型
     */
    private FormType formType;

    /**
     * 表单地址
     */
    private String formUrl;

    /**
     * 编辑表单类型
     */
    private FormType editFormType;

    /**
     * 编辑表单地址
     */
    private String editFormUrl;

    /**
     * 被催办次数
     */
    private Integer urgeTimes;

    /**
     * 已催办处理人次数
     */
    private Integer urgeAssigneeCount;

    /**
     * 下次催办处理人时间
     */
    private Date nextUrgeAssigneeTime;

    /**
     * 催办发起人时间
     */
    private Date urgeStarterTime;

    /**
     * 催办特定人员时间
     */
    private Date urgeSpecialTime;

    /**
     * 邮件审批码
     */
    private String approvalCode;

    /**
     * 任务自定义信息，JSON
     */
    private String customTaskInfo;

    /**
     * 任务提交的表单数据id
     */
    private Long formDataId;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    /**
     * Points at a flow node row; tasks made by initCustomTask carry FlowConstant.EMPTY_ID_VALUE
     * here because no node backs them.
     */
    public Long getFlowNodeId() {
        return flowNodeId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
    }

    /**
     * The engine's task id as text, distinct from this row's own numeric id and from flowNodeId.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    /**
     * Empty string, not null, for tasks built by initCustomTask.
     */
    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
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

    /**
     * initCustomTask sets owner and assignee to the same user, so a new custom task starts with
     * the two equal.
     */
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

    /**
     * May differ from both assignee and owner; initCustomTask leaves it and actionUserName null.
     */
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

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * initCustomTask sets it to the same instant as startTime; it is kept apart from startTime,
     * which keeps the first start.
     */
    public Date getLastStartTime() {
        return lastStartTime;
    }

    public void setLastStartTime(Date lastStartTime) {
        this.lastStartTime = lastStartTime;
    }

    /**
     * For a task built by initCustomTask this holds FlowConstant.EMPTY_MIN_TIME rather than null
     * while the task is open, which is what alreadyFinish reads.
     */
    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    /**
     * FlowConstant.EMPTY_MAX_TIME stands for no due time in tasks built by initCustomTask, so null
     * does not mean "no deadline" there.
     */
    public Date getDueTime() {
        return dueTime;
    }

    public void setDueTime(Date dueTime) {
        this.dueTime = dueTime;
    }

    public DueAction getDueAction() {
        return dueAction;
    }

    public void setDueAction(DueAction dueAction) {
        this.dueAction = dueAction;
    }

    /**
     * A raw Integer rather than an enum; initCustomTask fills it with
     * FlowConstant.SIGN_TYPE_NORMAL.
     */
    public Integer getCountersign() {
        return countersign;
    }

    public void setCountersign(Integer countersign) {
        this.countersign = countersign;
    }

    public CountersignResult getCountersignResult() {
        return countersignResult;
    }

    public void setCountersignResult(CountersignResult countersignResult) {
        this.countersignResult = countersignResult;
    }

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
    }

    /**
     * initCustomTask sets FlowTaskDeleteReason.NOT_DELETED, so a running custom task still has a
     * non-null value here.
     */
    public FlowTaskDeleteReason getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(FlowTaskDeleteReason deleteReason) {
        this.deleteReason = deleteReason;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public Integer getAutoCompleteFlag() {
        return autoCompleteFlag;
    }

    public void setAutoCompleteFlag(Integer autoCompleteFlag) {
        this.autoCompleteFlag = autoCompleteFlag;
    }

    /**
     * These Boolean wrappers allow null, and unboxing a null one throws, so compare with
     * Boolean.TRUE instead of unboxing; initCustomTask sets all four flags to false.
     */
    public Boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(Boolean reSubmit) {
        this.reSubmit = reSubmit;
    }

    public Boolean getEnableRunningDelegation() {
        return enableRunningDelegation;
    }

    public void setEnableRunningDelegation(Boolean enableRunningDelegation) {
        this.enableRunningDelegation = enableRunningDelegation;
    }

    public Boolean getAutoBackToOwner() {
        return autoBackToOwner;
    }

    public void setAutoBackToOwner(Boolean autoBackToOwner) {
        this.autoBackToOwner = autoBackToOwner;
    }

    public Boolean getAllowOwnerApprove() {
        return allowOwnerApprove;
    }

    public void setAllowOwnerApprove(Boolean allowOwnerApprove) {
        this.allowOwnerApprove = allowOwnerApprove;
    }

    /**
     * initCustomTask uses FlowConstant.EMPTY_ID_VALUE here when no delegation rule applies.
     */
    public Long getDelegationRuleId() {
        return delegationRuleId;
    }

    public void setDelegationRuleId(Long delegationRuleId) {
        this.delegationRuleId = delegationRuleId;
    }

    /**
     * The view form and the edit form are separate type-and-URL pairs; initCustomTask copies both
     * pairs from the flow project.
     */
    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public FormType getEditFormType() {
        return editFormType;
    }

    public void setEditFormType(FormType editFormType) {
        this.editFormType = editFormType;
    }

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    /**
     * Both counters start at 0 in initCustomTask; as Integer objects, incrementing one that is
     * null would throw on unboxing.
     */
    public Integer getUrgeTimes() {
        return urgeTimes;
    }

    public void setUrgeTimes(Integer urgeTimes) {
        this.urgeTimes = urgeTimes;
    }

    public Integer getUrgeAssigneeCount() {
        return urgeAssigneeCount;
    }

    public void setUrgeAssigneeCount(Integer urgeAssigneeCount) {
        this.urgeAssigneeCount = urgeAssigneeCount;
    }

    /**
     * All three urge times are set to FlowConstant.EMPTY_MAX_TIME by initCustomTask, the
     * placeholder used when no urge is scheduled.
     */
    public Date getNextUrgeAssigneeTime() {
        return nextUrgeAssigneeTime;
    }

    public void setNextUrgeAssigneeTime(Date nextUrgeAssigneeTime) {
        this.nextUrgeAssigneeTime = nextUrgeAssigneeTime;
    }

    public Date getUrgeStarterTime() {
        return urgeStarterTime;
    }

    public void setUrgeStarterTime(Date urgeStarterTime) {
        this.urgeStarterTime = urgeStarterTime;
    }

    public Date getUrgeSpecialTime() {
        return urgeSpecialTime;
    }

    public void setUrgeSpecialTime(Date urgeSpecialTime) {
        this.urgeSpecialTime = urgeSpecialTime;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    /**
     * Kept as unparsed JSON text; nothing in this class reads its contents.
     */
    public String getCustomTaskInfo() {
        return customTaskInfo;
    }

    public void setCustomTaskInfo(String customTaskInfo) {
        this.customTaskInfo = customTaskInfo;
    }

    /**
     * Left null by initCustomTask.
     */
    public Long getFormDataId() {
        return formDataId;
    }

    public void setFormDataId(Long formDataId) {
        this.formDataId = formDataId;
    }

    /**
     * 任务是否已结束（已有结束时间）
     */
    public boolean alreadyFinish() {
        // Returns true once endTime no longer counts as the empty minimum time per
        // CodeUtils.isEmptyMinTime; initCustomTask starts tasks with FlowConstant.EMPTY_MIN_TIME
        // as the not-ended placeholder.
        return !CodeUtils.isEmptyMinTime(endTime);
    }

    /**
     * 创建非引擎产生的自定义任务（草稿、发起人补录等），处理人与所有人均为指定用户，表单取流程方案的表单。
     * 任务ID与引擎任务ID由调用方设置。
     */
    public static FlowTask initCustomTask(Long flowInstanceId, FlowTaskType taskType, String taskName,
                                          Long userId, String userName, FlowProject flowProject) {
        // One timestamp serves both startTime and lastStartTime, so the two are exactly equal on a
        // new task.
        Date now = new Date();
        FlowTask flowTask = new FlowTask();
        flowTask.setFlowInstanceId(flowInstanceId);
        // No engine node backs this task, hence the empty id here and the empty node key below.
        flowTask.setFlowNodeId(FlowConstant.EMPTY_ID_VALUE);
        flowTask.setTaskType(taskType);
        flowTask.setTaskName(taskName);
        flowTask.setNodeKey("");
        flowTask.setAssigneeUserId(userId);
        flowTask.setAssigneeUserName(userName);
        flowTask.setOwnerUserId(userId);
        flowTask.setOwnerUserName(userName);
        // A new custom task is running, with no end time, no due time and no due action, and
        // NOT_DELETED completes that open state.
        flowTask.setStatus(FlowTaskStatus.RUNNING);
        flowTask.setStartTime(now);
        flowTask.setLastStartTime(now);
        flowTask.setEndTime(FlowConstant.EMPTY_MIN_TIME);
        flowTask.setDueTime(FlowConstant.EMPTY_MAX_TIME);
        flowTask.setDueAction(DueAction.DO_NOTHING);
        flowTask.setDeleteReason(FlowTaskDeleteReason.NOT_DELETED);
        flowTask.setCountersign(FlowConstant.SIGN_TYPE_NORMAL);
        // The resubmit and delegation flags are set to false explicitly rather than left null, so
        // later Boolean checks on this task see a value.
        flowTask.setReSubmit(false);
        flowTask.setEnableRunningDelegation(false);
        flowTask.setAutoBackToOwner(false);
        flowTask.setAllowOwnerApprove(false);
        flowTask.setDelegationRuleId(FlowConstant.EMPTY_ID_VALUE);
        // Urge counters start at zero and every urge time at the far-future placeholder, so no
        // urge is scheduled yet.
        flowTask.setUrgeTimes(0);
        flowTask.setUrgeAssigneeCount(0);
        flowTask.setNextUrgeAssigneeTime(FlowConstant.EMPTY_MAX_TIME);
        flowTask.setUrgeStarterTime(FlowConstant.EMPTY_MAX_TIME);
        flowTask.setUrgeSpecialTime(FlowConstant.EMPTY_MAX_TIME);
        // Forms come from the flow project, so flowProject must not be null; opinion, action user,
        // countersign result, autoCompleteFlag, approval code, custom info and form data id stay
        // null.
        flowTask.setFormType(flowProject.getFormType());
        flowTask.setFormUrl(flowProject.getFormUrl());
        flowTask.setEditFormType(flowProject.getEditFormType());
        flowTask.setEditFormUrl(flowProject.getEditFormUrl());
        return flowTask;
    }
}
