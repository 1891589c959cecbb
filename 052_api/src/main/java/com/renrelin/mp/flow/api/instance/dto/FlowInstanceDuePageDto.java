/*
 * Holds the query filters a client sends when paging flow instances, adding start-user, category,
 * code, name, start-time range, project, business-key and current-task criteria to the inherited
 * page request. Values reach the fields through the setters, and Swagger reads the @Schema titles
 * for the API docs. Each field is a plain nullable value with no validation or default, so an
 * unset filter stays null and the code that builds the query decides how to treat it.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.bc.common.controller.deserializer.LongFieldDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowInstanceDuePageDto extends FlowInstanceExtPageDto {

    /**
     * Single start-user filter; startUserIdIn below is its batch form, and this class does not
     * reconcile the two when both are set.
     */
    @Schema(title = "发起人用户ID")
    private Long startUserId;
    @Schema(title = "发起人用户ID集合")
    private List<Long> startUserIdIn;

    @Schema(title = "发起人, 模糊搜索")
    private String startUserName;

    /**
     * Only this field has a custom Jackson deserializer; the other Long filters use Jackson's
     * default Long handling.
     */
    @Schema(title = "ID, 精确搜索")
    @JsonDeserialize(using = LongFieldDeserializer.class)
    private Long id;

    @Schema(title = "分类ID, 精确搜索")
    private Long flowCategoryId;

    /**
     * Fuzzy counterpart of instanceCode; both may be set at once, and nothing here makes them
     * exclusive.
     */
    @Schema(title = "流程编码, 模糊搜索")
    private String instanceCodeLike;

    @Schema(title = "流程编码")
    private String instanceCode;

    /**
     * Held as the caller's list, not copied, so later changes to that list show up in this filter;
     * an empty or null list is passed on as is.
     */
    @Schema(title = "分类ID, 批量精确搜索")
    private List<Long> flowCategoryIdIn;

    @Schema(title = "分类名, 模糊搜索")
    private String flowCategoryName;

    @Schema(title = "流程实例名称, 模糊搜索")
    private String instanceName;

    /**
     * Both bounds are inclusive per their titles and independent: either may be null for an
     * open-ended range, and nothing checks that min does not exceed max.
     */
    @Schema(title = "最小开始时间, 包含该时刻")
    private Date minStartTime;

    @Schema(title = "最大开始时间, 包含该时刻")
    private Date maxStartTime;

    @Schema(title = "应用实例ID")
    private Long appInstanceId;

    @Schema(title = "对应流程方案ID")
    private Long projectId;

    @Schema(title = "对应流程方案首版本ID")
    private Long firstProjectId;

    @Schema(title = "流程方案编码")
    private String flowProjectCode;

    /**
     * Business key is typed Long, so only numeric keys can be given as this filter.
     */
    @Schema(title = "关联业务主键")
    private Long businessKey;

    @Schema(title = "当前任务名称, 模糊搜索")
    private String currentTaskNameLike;
    @Schema(title = "当前任务审批人名称, 模糊搜索")
    private String currentTaskAssigneeNameLike;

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

    public Long getStartUserId() {
        return startUserId;
    }

    public void setStartUserId(Long startUserId) {
        this.startUserId = startUserId;
    }

    /**
     * Returns the stored list reference itself, so callers that change it change this filter.
     */
    public List<Long> getStartUserIdIn() {
        return startUserIdIn;
    }

    public void setStartUserIdIn(List<Long> startUserIdIn) {
        this.startUserIdIn = startUserIdIn;
    }

    public String getStartUserName() {
        return startUserName;
    }

    public void setStartUserName(String startUserName) {
        this.startUserName = startUserName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public List<Long> getFlowCategoryIdIn() {
        return flowCategoryIdIn;
    }

    public void setFlowCategoryIdIn(List<Long> flowCategoryIdIn) {
        this.flowCategoryIdIn = flowCategoryIdIn;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Returns the stored Date object; Date is mutable, so changing it alters this filter's lower
     * bound.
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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getFirstProjectId() {
        return firstProjectId;
    }

    public void setFirstProjectId(Long firstProjectId) {
        this.firstProjectId = firstProjectId;
    }

    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Long getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(Long businessKey) {
        this.businessKey = businessKey;
    }

    public String getCurrentTaskNameLike() {
        return currentTaskNameLike;
    }

    public void setCurrentTaskNameLike(String currentTaskNameLike) {
        this.currentTaskNameLike = currentTaskNameLike;
    }

    public String getCurrentTaskAssigneeNameLike() {
        return currentTaskAssigneeNameLike;
    }

    public void setCurrentTaskAssigneeNameLike(String currentTaskAssigneeNameLike) {
        this.currentTaskAssigneeNameLike = currentTaskAssigneeNameLike;
    }
}
