/*
 * Holds the full detail of one flow task for the task detail response. It extends FlowTaskBaseVo
 * rather than FlowTaskTodoPageVo, so fields such as instance name, instance code and category name
 * are declared again here instead of being inherited. Every accessor only stores or returns its
 * field, with no checks or defaults. MdmFlowTaskInfoVo builds on this class.
 */
package com.renrelin.mp.flow.api.task.vo;

import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.project.dto.FormViewConfigDto;
import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 流程任务详情VO
 *
 */
public class FlowTaskInfoVo extends FlowTaskBaseVo {

    /**
     * The acting user's ID and name are separate fields, and nothing in this class keeps them
     * consistent, so whoever fills this VO sets them as a pair.
     */
    @Schema(title = "实际办理人ID")
    private Long actionUserId;

    /**
     * 流程发起人用户ID
     */
    @Schema(title = "发起人用户ID")
    private Long startUserId;

    /**
     * The starter fields are named startUserId and startUserName here, while FlowTaskTodoPageVo
     * uses starterUserId and starterUserName. The JSON keys and bean property names therefore
     * differ between the two views.
     */
    @Schema(title = "发起人名称")
    private String startUserName;

    @Schema(title = "实际办理人姓名")
    private String actionUserName;

    @Schema(title = "任务结束时间")
    private Date endTime;

    @Schema(title = "流程实例状态")
    private FlowInstanceStatus flowInstanceStatus;

    @Schema(title = "会签结果")
    private CountersignResult countersignResult;

    /**
     * The delete reason and countersign result are enum constants, and both stay null until their
     * setters are called.
     */
    @Schema(title = "删除原因")
    private FlowTaskDeleteReason deleteReason;

    @Schema(title = "审批意见")
    private String opinion;

    /**
     * The Schema title says variables are not loaded by default, so this map stays null unless the
     * caller fills it. The map is stored as passed, not copied.
     */
    @Schema(title = "流程变量, 默认不加载")
    private Map<String, Object> variables;

    @Schema(title = "流程分类名称")
    private String categoryName;

    /**
     * The Schema title says only the detail endpoint returns this list, so in other responses it
     * may be null.
     */
    @Schema(title = "表单可见配置, 仅详情接口返回")
    private List<FormViewConfigDto> formViewConfigs;

    @Schema(title = "流程方案编码")
    private String flowProjectCode;
    @Schema(title = "流程实例名称")
    private String instanceName;
    @Schema(title = "流程实例编码")
    private String instanceCode;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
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

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public FlowInstanceStatus getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public void setFlowInstanceStatus(FlowInstanceStatus flowInstanceStatus) {
        this.flowInstanceStatus = flowInstanceStatus;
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

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    /**
     * Returns the same map instance that was set, so callers that add entries change this VO's
     * variables.
     */
    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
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

    /**
     * Returns the stored list itself, with no copy and no empty-list default.
     */
    public List<FormViewConfigDto> getFormViewConfigs() {
        return formViewConfigs;
    }

    public void setFormViewConfigs(List<FormViewConfigDto> formViewConfigs) {
        this.formViewConfigs = formViewConfigs;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }
}
