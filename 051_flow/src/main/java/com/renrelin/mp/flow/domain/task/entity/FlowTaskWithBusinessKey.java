/*
 * Extends a flow task with columns joined from the flow instance (alias i), the category (alias c)
 * and a table aliased t, and turns the combined row into the view objects used by task pages.
 * Every conversion starts from initFlowTaskBaseVo, which copies the task fields and builds the
 * form URL. initFlowTaskInfoVo adds actor, end-time and instance fields on top of that, and
 * initFlowTaskTodoPageVo adds instance, category and due-status fields. The EMPTY_MAX_TIME and
 * EMPTY_MIN_TIME constants are handled like null for due and end times, and due checks take a
 * caller-supplied now.
 */
package com.renrelin.mp.flow.domain.task.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.flow.api.constants.FlowConstant;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.api.task.vo.FlowTaskAllowActionVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskBaseVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskDueVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskHandledPageVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskInfoVo;
import com.renrelin.mp.flow.api.task.vo.FlowTaskTodoPageVo;
import com.renrelin.mp.flow.api.task.vo.MdmFlowTaskInfoVo;
import com.renrelin.mp.flow.infra.util.CodeUtils;
import com.renrelin.mp.flow.infra.util.FlowUtils;

import java.util.Date;
import java.util.Map;

/**
 * @Description flow_instance 表中的 business_key 字段与 flow_task 之前的关联查询， 用于得到一个完整的待办任务
 */
public class FlowTaskWithBusinessKey extends FlowTask {
    /**
     * 业务 Key
     */
    @Alias(name = "i.business_key")
    private Long businessKey;

    /**
     * 实例名称
     */
    @Alias(name = "i.instance_name")
    private String instanceName;

    /**
     * 实例编号
     */
    @Alias(name = "i.instance_code")
    private String instanceCode;

    /**
     * 发起时间
     */
    @Alias(name = "i.start_time")
    private Date instanceStartTime;

    /**
     * 启动人 ID
     */
    @Alias(name = "i.start_user_id")
    private Long startUserId;

    /**
     * 启动人名称
     */
    @Alias(name = "i.start_user_name")
    private String startUserName;

    /**
     * 流程实例 ID
     */
    @Alias(name = "i.process_instance_id")
    private String processInstanceId;

    /**
     * 流程项目 ID
     */
    @Alias(name = "i.flow_project_id")
    private Long flowProjectId;

    /**
     * 流程项目编码
     */
    @Alias(name = "i.flow_project_code")
    private String flowProjectCode;

    /**
     * 流程实例状态
     */
    @Alias(name = "i.status")
    private FlowInstanceStatus flowInstanceStatus;

    /**
     * 流程分类ID
     */
    @Alias(name = "c.id")
    private Long categoryId;

    /**
     * 流程分类名称
     */
    @Alias(name = "c.name")
    private String categoryName;

    /**
     * 编辑表单页面 URL
     */
    @Alias(name = "t.edit_form_url")
    private String editFormUrl;

    /**
     * 业务数据工作流状态
     */
    @Alias(name = "i.biz_data_flow_status")
    private Integer bizDataFlowStatus;

    /**
     * 表单类型
     */
    @Alias(name = "t.form_type")
    private FormType formType;

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    public Date getInstanceStartTime() {
        return instanceStartTime;
    }

    public void setInstanceStartTime(Date instanceStartTime) {
        this.instanceStartTime = instanceStartTime;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public String getProcessInstanceId() {
        return processInstanceId;
    }

    public void setProcessInstanceId(String processInstanceId) {
        this.processInstanceId = processInstanceId;
    }

    public Long getFlowProjectId() {
        return flowProjectId;
    }

    public void setFlowProjectId(Long flowProjectId) {
        this.flowProjectId = flowProjectId;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public FlowInstanceStatus getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public void setFlowInstanceStatus(FlowInstanceStatus flowInstanceStatus) {
        this.flowInstanceStatus = flowInstanceStatus;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Overrides the parent accessor so that the edit form URL comes from the joined
     * t.edit_form_url column; initFlowTaskInfoVo reads it through this getter.
     */
    @Override
    public String getEditFormUrl() {
        return this.editFormUrl;
    }

    @Override
    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    public Integer getBizDataFlowStatus() {
        return bizDataFlowStatus;
    }

    public void setBizDataFlowStatus(Integer bizDataFlowStatus) {
        this.bizDataFlowStatus = bizDataFlowStatus;
    }

    @Override
    public FormType getFormType() {
        return formType;
    }

    @Override
    public void setFormType(FormType formType) {
        this.formType = formType;
    }

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    /**
     * Returns 3 when there is no due time (null or EMPTY_MAX_TIME). Otherwise it returns 2 if the
     * reference time is strictly before the due time, and 1 if it is not, so being exactly on time
     * counts as 1. The reference is the end time for a finished task and now for an open one.
     * Example: due 10:00, no end, now 09:30 gives 2; the same task at exactly 10:00 gives 1; a
     * task ended at 11:00 gives 1 whatever now is.
     */
    private Integer convertTaskDueStatus(Date now) {
        Integer taskDueStatus;
        if (getDueTime() == null
                || FlowConstant.EMPTY_MAX_TIME.equals(getDueTime())) {
            // 无期望完成时间
            taskDueStatus = 3;
        } else {
            Date compareDate;
            // An end time equal to EMPTY_MIN_TIME counts as not ended, the same as null.
            if (getEndTime() != null
                    && !FlowConstant.EMPTY_MIN_TIME.equals(getEndTime())) {
                // 已办理
                compareDate = getEndTime();
            } else {
                // 待办
                compareDate = now;
            }
            // 到期时间超过当前日期
            if (compareDate.before(getDueTime())) {
                // 提前时间
                taskDueStatus = 2;
            } else {
                // 超时时间
                taskDueStatus = 1;
            }
        }
        return taskDueStatus;
    }

    public FlowTaskDueVo toFlowTaskDueVo(long now) {
        FlowTaskDueVo flowTaskDueVo = new FlowTaskDueVo();
        // The base fields are copied first, because the overdue check below reads the due time
        // back from the view, not from the raw field.
        initFlowTaskBaseVo(flowTaskDueVo);
        flowTaskDueVo.setCategoryName(this.getCategoryName());
        flowTaskDueVo.setInstanceName(this.getInstanceName());
        flowTaskDueVo.setUrgeTimes(this.getUrgeTimes());
        // dueMs is how many milliseconds now is past the due time, and 0 when the task is not
        // overdue or has no due time. Example: now 1,000,000 and due 400,000 gives 600,000; due
        // 1,200,000 gives 0; an equal value also gives 0, because the comparison is strict.
        if (flowTaskDueVo.getDueTime() != null
                && flowTaskDueVo.getDueTime().getTime() < now) {
            flowTaskDueVo.setDueMs(now - flowTaskDueVo.getDueTime().getTime());
        } else {
            flowTaskDueVo.setDueMs(0L);
        }
        return flowTaskDueVo;
    }

    /**
     * Info view with the category name but no process variables.
     */
    public FlowTaskInfoVo toFlowTaskInfoVo() {
        FlowTaskInfoVo flowTaskInfoVo = new FlowTaskInfoVo();
        initFlowTaskInfoVo(flowTaskInfoVo);
        flowTaskInfoVo.setCategoryName(this.getCategoryName());
        return flowTaskInfoVo;
    }

    /**
     * Same as the no-argument version plus the variables stored under this task's id. A map with
     * no entry for the id gives null variables, and a null map throws.
     */
    public FlowTaskInfoVo toFlowTaskInfoVo(Map<Long, Map<String, Object>> processVarMaps) {
        FlowTaskInfoVo flowTaskInfoVo = new FlowTaskInfoVo();
        initFlowTaskInfoVo(flowTaskInfoVo);
        flowTaskInfoVo.setVariables(processVarMaps.get(this.getId()));
        flowTaskInfoVo.setCategoryName(this.getCategoryName());
        return flowTaskInfoVo;
    }

    /**
     * Info view extended with the instance start time, instance name, project code, category, edit
     * form URL, business data status and form type.
     */
    public MdmFlowTaskInfoVo toMdmFlowTaskInfoVo() {
        MdmFlowTaskInfoVo mdmFlowTaskInfoVo = new MdmFlowTaskInfoVo();
        initFlowTaskInfoVo(mdmFlowTaskInfoVo);
        mdmFlowTaskInfoVo.setInstanceStartTime(this.getInstanceStartTime());
        mdmFlowTaskInfoVo.setInstanceName(this.getInstanceName());
        mdmFlowTaskInfoVo.setFlowProjectCode(this.getFlowProjectCode());
        mdmFlowTaskInfoVo.setCategoryName(this.getCategoryName());
        // This runs after initFlowTaskInfoVo passed the formatFormUrl result, so the raw column
        // value is the one set last.
        mdmFlowTaskInfoVo.setEditFormUrl(this.getEditFormUrl());
        mdmFlowTaskInfoVo.setBizDataFlowStatus(this.getBizDataFlowStatus());
        mdmFlowTaskInfoVo.setFormType(this.getFormType());
        return mdmFlowTaskInfoVo;
    }

    /**
     * now is used only to work out the task due status.
     */
    public FlowTaskTodoPageVo toFlowTaskTodoPageVo(Date now) {
        FlowTaskTodoPageVo flowTaskTodoPageVo = new FlowTaskTodoPageVo();
        initFlowTaskTodoPageVo(flowTaskTodoPageVo, now);
        return flowTaskTodoPageVo;
    }

    private void initFlowTaskTodoPageVo(FlowTaskTodoPageVo flowTaskTodoPageVo, Date now) {
        initFlowTaskBaseVo(flowTaskTodoPageVo);
        flowTaskTodoPageVo.setInstanceName(this.getInstanceName());
        flowTaskTodoPageVo.setInstanceCode(this.getInstanceCode());
        flowTaskTodoPageVo.setInstanceStartTime(this.getInstanceStartTime());
        flowTaskTodoPageVo.setFlowInstanceStatus(this.getFlowInstanceStatus());
        flowTaskTodoPageVo.setCategoryId(this.getCategoryId());
        flowTaskTodoPageVo.setCategoryName(this.getCategoryName());
        flowTaskTodoPageVo.setStarterUserId(this.getStartUserId());
        flowTaskTodoPageVo.setStarterUserName(this.getStartUserName());
        flowTaskTodoPageVo.setEditFormUrl(this.getEditFormUrl());
        flowTaskTodoPageVo.setBizDataFlowStatus(this.getBizDataFlowStatus());
        flowTaskTodoPageVo.setFormType(this.getFormType());
        // Uses the same now the caller passed, so a whole page of tasks can be judged against one
        // instant.
        flowTaskTodoPageVo.setTaskDueStatus(convertTaskDueStatus(now));
        flowTaskTodoPageVo.setCustomTaskInfo(this.getCustomTaskInfo());
    }

    /**
     * Allow-action view carries exactly the info fields, without the category name.
     */
    public FlowTaskAllowActionVo toFlowTaskAllowActionVo() {
        FlowTaskAllowActionVo flowTaskAllowActionVo = new FlowTaskAllowActionVo();
        initFlowTaskInfoVo(flowTaskAllowActionVo);
        return flowTaskAllowActionVo;
    }

    public FlowTaskHandledPageVo toFlowTaskHandledPageVo(Date now) {
        FlowTaskHandledPageVo flowTaskHandledPageVo = new FlowTaskHandledPageVo();
        initFlowTaskTodoPageVo(flowTaskHandledPageVo, now);
        flowTaskHandledPageVo.setEndTime(CodeUtils.formatNullableMinTime(this.getEndTime()));
        flowTaskHandledPageVo.setCountersignResult(this.getCountersignResult());
        flowTaskHandledPageVo.setDeleteReason(this.getDeleteReason());
        flowTaskHandledPageVo.setOpinion(this.getOpinion());
        return flowTaskHandledPageVo;
    }


    /**
     * Copies task fields onto any base view; the owner id and due time go through CodeUtils
     * formatting instead of being copied raw.
     */
    protected void initFlowTaskBaseVo(FlowTaskBaseVo flowTaskBaseVo) {
        flowTaskBaseVo.setId(this.getId());
        flowTaskBaseVo.setFlowInstanceId(this.getFlowInstanceId());
        flowTaskBaseVo.setFlowNodeId(this.getFlowNodeId());
        flowTaskBaseVo.setTaskName(this.getTaskName());
        flowTaskBaseVo.setTaskType(this.getTaskType());
        flowTaskBaseVo.setNodeKey(this.getNodeKey());
        flowTaskBaseVo.setAssigneeUserId(this.getAssigneeUserId());
        flowTaskBaseVo.setAssigneeUserName(this.getAssigneeUserName());
        flowTaskBaseVo.setOwnerUserId(CodeUtils.formatNullableId(this.getOwnerUserId()));
        flowTaskBaseVo.setOwnerUserName(this.getOwnerUserName());
        flowTaskBaseVo.setStartTime(this.getStartTime());
        flowTaskBaseVo.setLastStartTime(this.getLastStartTime());
        flowTaskBaseVo.setDueTime(CodeUtils.formatNullableMaxTime(this.getDueTime()));
        flowTaskBaseVo.setCountersign(this.getCountersign());
        flowTaskBaseVo.setStatus(this.getStatus());
        flowTaskBaseVo.setAutoCompleteFlag(this.getAutoCompleteFlag());
        flowTaskBaseVo.setReSubmit(this.getReSubmit());
        flowTaskBaseVo.setAllowOwnerApprove(this.getAllowOwnerApprove());
        // Consume time is set only when the end time is not the empty minimum time; it is end
        // minus start in milliseconds. Example: start 1,000 and end 61,000 give 60,000. The start
        // time must be non-null here because it is dereferenced directly.
        if (!CodeUtils.isEmptyMinTime(getEndTime())) {
            flowTaskBaseVo.setConsumeTime(this.getEndTime().getTime() - this.getStartTime().getTime());
        }
        flowTaskBaseVo.setBusinessKey(this.getBusinessKey());
        // The form URL is built from the form type and raw form URL together with the instance id,
        // business key, task id and node key.
        flowTaskBaseVo.setFormUrl(FlowUtils.formatFormUrl(this.getFormType(), this.getFormUrl(),
                this.getFlowInstanceId(), this.getBusinessKey(),
                this.getId(), this.getNodeKey()));
    }

    /**
     * Builds on the base view and then adds the actor, end-state and instance fields. The business
     * key and form URL are set again here with the same inputs as in the base step.
     */
    protected void initFlowTaskInfoVo(FlowTaskInfoVo flowTaskInfoVo) {
        initFlowTaskBaseVo(flowTaskInfoVo);
        flowTaskInfoVo.setActionUserId(CodeUtils.formatNullableId(this.getActionUserId()));
        flowTaskInfoVo.setActionUserName(this.getActionUserName());
        // The end time goes through formatNullableMinTime, while the raw field is still compared
        // against EMPTY_MIN_TIME in the base step.
        flowTaskInfoVo.setEndTime(CodeUtils.formatNullableMinTime(this.getEndTime()));
        flowTaskInfoVo.setCountersignResult(this.getCountersignResult());
        flowTaskInfoVo.setDeleteReason(this.getDeleteReason());
        flowTaskInfoVo.setOpinion(this.getOpinion());

        flowTaskInfoVo.setBusinessKey(this.getBusinessKey());
        flowTaskInfoVo.setFlowInstanceStatus(this.getFlowInstanceStatus());
        flowTaskInfoVo.setStartUserId(this.getStartUserId());
        flowTaskInfoVo.setStartUserName(this.getStartUserName());
        flowTaskInfoVo.setInstanceName(this.getInstanceName());
        flowTaskInfoVo.setFlowProjectCode(this.getFlowProjectCode());

        flowTaskInfoVo.setFormUrl(FlowUtils.formatFormUrl(this.getFormType(), this.getFormUrl(),
                this.getFlowInstanceId(), this.getBusinessKey(),
                this.getId(), this.getNodeKey()));
        // The edit URL combines the parent's edit form type with this class's overridden edit form
        // URL, which is the t.edit_form_url column.
        flowTaskInfoVo.setEditFormUrl(FlowUtils.formatFormUrl(this.getEditFormType(), this.getEditFormUrl(),
                this.getFlowInstanceId(), this.getBusinessKey(),
                this.getId(), this.getNodeKey()));
    }

}
