/*
 * Collects the task fields shared by the task views: the task's identity and its links to
 * instance, node and business record, the people involved, timing, status flags, form addresses
 * and instance extension data. Every field is a nullable boxed or reference type behind a getter
 * and setter with no logic, so values are only what the filling code set. Flags come in two forms,
 * Integer for countersign and auto-complete and Boolean for the rest, and each must be tested in
 * its own form.
 */
package com.renrelin.mp.flow.api.task.vo;

import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtDto;
import com.renrelin.mp.flow.api.project.enums.FormType;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 各任务视图共有的字段.
 */
public class FlowTaskBaseVo {

    /**
     * The task's own id, distinct from flowInstanceId and flowNodeId below, which point to the
     * instance and the node the task belongs to.
     */
    @Schema(title = "ID")
    private Long id;

    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    @Schema(title = "流程节点ID")
    private Long flowNodeId;

    @Schema(title = "任务名称")
    private String taskName;

    @Schema(title = "任务类型")
    private FlowTaskType taskType;

    @Schema(title = "节点key")
    private String nodeKey;

    @Schema(title = "业务ID")
    private Long businessKey;

    /**
     * Assignee and owner each come as an id plus a display name in separate fields; nothing keeps
     * a name in step with its id, so setting one never updates the other.
     */
    @Schema(title = "处理人ID")
    private Long assigneeUserId;

    @Schema(title = "处理人")
    private String assigneeUserName;

    @Schema(title = "责任人ID")
    private Long ownerUserId;

    @Schema(title = "责任人")
    private String ownerUserName;

    @Schema(title = "开始时间")
    private Date startTime;

    @Schema(title = "最后开始时间")
    private Date lastStartTime;

    @Schema(title = "到期时间")
    private Date dueTime;

    /**
     * Stored rather than derived from the dates here; per its schema title the unit is
     * milliseconds, so 90000 means one and a half minutes.
     */
    @Schema(title = "耗时(毫秒)")
    private Long consumeTime;

    /**
     * Integer rather than Boolean, so callers compare it with a number; null is also possible and
     * matches neither.
     */
    @Schema(title = "是否会签")
    private Integer countersign;

    @Schema(title = "状态")
    private FlowTaskStatus status;

    /**
     * Same Integer form as countersign, unlike the Boolean flags that follow.
     */
    @Schema(title = "是否自动完成")
    private Integer autoCompleteFlag;

    /**
     * These Boolean wrappers may be null; unboxing a null one in a condition throws
     * NullPointerException, so Boolean.TRUE.equals(value) is the form that tolerates unset flags.
     */
    @Schema(title = "是否重新提交")
    private Boolean reSubmit;

    @Schema(title = "是否允许责任人审批")
    private Boolean allowOwnerApprove;

    @Schema(title = "表单类型")
    private FormType formType;

    /**
     * The view and edit form addresses are independent strings; nothing here selects one of them
     * based on enableEdit.
     */
    @Schema(title = "表单地址")
    private String formUrl;

    @Schema(title = "编辑表单地址")
    private String editFormUrl;

    /**
     * The getter returns this stored object itself, so changes made through it change this view's
     * data.
     */
    @Schema(title = "流程实例扩展字段")
    private FlowInstanceExtDto extFields;

    /**
     * enableEdit and enableApproval are plain stored flags, not computed here from status or from
     * the assignee and owner fields.
     */
    @Schema(title = "是否可编辑")
    private Boolean enableEdit;

    @Schema(title = "是否可审批")
    private Boolean enableApproval;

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

    public Long getFlowNodeId() {
        return flowNodeId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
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

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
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

    public Date getDueTime() {
        return dueTime;
    }

    public void setDueTime(Date dueTime) {
        this.dueTime = dueTime;
    }

    public Long getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(Long consumeTime) {
        this.consumeTime = consumeTime;
    }

    public Integer getCountersign() {
        return countersign;
    }

    public void setCountersign(Integer countersign) {
        this.countersign = countersign;
    }

    public FlowTaskStatus getStatus() {
        return status;
    }

    public void setStatus(FlowTaskStatus status) {
        this.status = status;
    }

    public Integer getAutoCompleteFlag() {
        return autoCompleteFlag;
    }

    public void setAutoCompleteFlag(Integer autoCompleteFlag) {
        this.autoCompleteFlag = autoCompleteFlag;
    }

    public Boolean getReSubmit() {
        return reSubmit;
    }

    public void setReSubmit(Boolean reSubmit) {
        this.reSubmit = reSubmit;
    }

    public Boolean getAllowOwnerApprove() {
        return allowOwnerApprove;
    }

    public void setAllowOwnerApprove(Boolean allowOwnerApprove) {
        this.allowOwnerApprove = allowOwnerApprove;
    }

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

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    public FlowInstanceExtDto getExtFields() {
        return extFields;
    }

    public void setExtFields(FlowInstanceExtDto extFields) {
        this.extFields = extFields;
    }

    public Boolean getEnableEdit() {
        return enableEdit;
    }

    public void setEnableEdit(Boolean enableEdit) {
        this.enableEdit = enableEdit;
    }

    public Boolean getEnableApproval() {
        return enableApproval;
    }

    public void setEnableApproval(Boolean enableApproval) {
        this.enableApproval = enableApproval;
    }
}
