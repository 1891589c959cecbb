/*
 * Describes one row of the to-do task page. On top of FlowTaskBaseVo it holds the instance name,
 * code, start time and status, plus the category, the starter, the business data flow status, a
 * deadline status code and a free-form extension string. FlowTaskHandledPageVo extends this class,
 * so every field here also appears on handled rows. The accessors only store and return values.
 */
package com.renrelin.mp.flow.api.task.vo;

import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 流程任务待办VO
 *
 */
public class FlowTaskTodoPageVo extends FlowTaskBaseVo {

    @Schema(title = "流程实例名称")
    private String instanceName;

    @Schema(title = "流程实例编码")
    private String instanceCode;

    @Schema(title = "流程实例发起时间")
    private Date instanceStartTime;

    @Schema(title = "流程实例状态")
    private FlowInstanceStatus flowInstanceStatus;

    @Schema(title = "流程分类ID")
    private Long categoryId;

    @Schema(title = "流程分类名称")
    private String categoryName;

    @Schema(title = "流程发起人ID")
    private Long starterUserId;

    @Schema(title = "流程发起人名称")
    private String starterUserName;

    /**
     * A bare Integer whose codes are not defined anywhere in this class.
     */
    @Schema(title = "业务数据流程状态")
    private Integer bizDataFlowStatus;

    /**
     * Kept as a raw Integer code rather than an enum: 1 means overdue, 2 not overdue and 3 no time
     * limit. This class accepts any other number, or null, without checking.
     */
    @Schema(title = "任务限时状态", description = "1: 已超时, 2: 未超时, 3: 未限时")
    private Integer taskDueStatus;

    @Schema(title = "自定义任务扩展信息", description = "根据taskType不同存放内容不同")
    private String customTaskInfo;

    public String getInstanceCode() {
        return instanceCode;
    }

    public void setInstanceCode(String instanceCode) {
        this.instanceCode = instanceCode;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Date getInstanceStartTime() {
        return instanceStartTime;
    }

    public void setInstanceStartTime(Date instanceStartTime) {
        this.instanceStartTime = instanceStartTime;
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

    public Long getStarterUserId() {
        return starterUserId;
    }

    public void setStarterUserId(Long starterUserId) {
        this.starterUserId = starterUserId;
    }

    public String getStarterUserName() {
        return starterUserName;
    }

    public void setStarterUserName(String starterUserName) {
        this.starterUserName = starterUserName;
    }

    public Integer getBizDataFlowStatus() {
        return bizDataFlowStatus;
    }

    public void setBizDataFlowStatus(Integer bizDataFlowStatus) {
        this.bizDataFlowStatus = bizDataFlowStatus;
    }

    public Integer getTaskDueStatus() {
        return taskDueStatus;
    }

    public void setTaskDueStatus(Integer taskDueStatus) {
        this.taskDueStatus = taskDueStatus;
    }

    public String getCustomTaskInfo() {
        return customTaskInfo;
    }

    public void setCustomTaskInfo(String customTaskInfo) {
        this.customTaskInfo = customTaskInfo;
    }
}
