/*
 * Carries the filter criteria for paging through flow instances the caller has handled, on top of
 * the paging and extension fields inherited from FlowInstanceExtPageDto. Each criterion is a plain
 * nullable field with a getter and setter pair. The class applies no logic or validation of its
 * own, so every check on the values, including which ones may be set together, happens wherever
 * the object is consumed. Swagger schema titles mark each field as an exact match, a fuzzy match
 * or an inclusive time bound.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.bc.common.controller.deserializer.LongFieldDeserializer;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;

public class FlowInstanceMyHandledPageDto extends FlowInstanceExtPageDto {

    /**
     * Jackson reads this field through LongFieldDeserializer instead of its default Long handling,
     * and the schema documents it as an exact match on the instance ID.
     */
    @Schema(title = "实例ID, 流程编号, 精确搜索")
    @JsonDeserialize(using = LongFieldDeserializer.class)
    private Long id;

    /**
     * Two code fields coexist: instanceCodeLike is documented as a fuzzy match, while instanceCode
     * has no search mode in its schema title. Both may be set at once, since nothing here makes
     * them exclusive.
     */
    @Schema(title = "流程编码, 模糊搜索")
    private String instanceCodeLike;

    @Schema(title = "流程编码")
    private String instanceCode;

    @Schema(title = "流程实例名称, 模糊搜索")
    private String instanceNameLike;

    @Schema(title = "发起人, 模糊搜索")
    private String startUserNameLike;

    @Schema(title = "状态, 精确搜索")
    private FlowInstanceStatus status;

    /**
     * The single category ID and the list in flowCategoryIdIn are independent fields. A null list
     * and an empty list are both stored as given, with no check in this class.
     */
    @Schema(title = "分类ID, 精确搜索")
    private Long flowCategoryId;

    @Schema(title = "分类ID, 批量精确搜索")
    private List<Long> flowCategoryIdIn;

    /**
     * Each of the three min/max Date pairs (start, end and due time) is documented as inclusive at
     * both ends. Nothing here requires the min to precede the max, so an inverted pair is accepted
     * as is.
     */
    @Schema(title = "最小开始时间, 包含该时刻")
    private Date minStartTime;

    @Schema(title = "最大开始时间, 包含该时刻")
    private Date maxStartTime;

    @Schema(title = "最小结束时间, 包含该时刻")
    private Date minEndTime;

    @Schema(title = "最大结束时间, 包含该时刻")
    private Date maxEndTime;

    @Schema(title = "最小超时时间, 包含该时刻")
    private Date minDueTime;

    @Schema(title = "最大超时时间, 包含该时刻")
    private Date maxDueTime;

    /**
     * Boxed Boolean, so null stays distinct from false when the flag is left out of a request.
     */
    @Schema(title = "检查是否有已通过审批任务")
    private Boolean checkHasPassAudit;

    @Schema(title = "关联业务主键")
    private Long businessKey;

    @Schema(title = "当前任务名称, 模糊搜索")
    private String currentTaskNameLike;

    @Schema(title = "当前任务审批人名称, 模糊搜索")
    private String currentTaskAssigneeNameLike;

    /**
     * Stored as a raw Integer whose schema lists 0 for no restriction, 1 for timed out, 2 for not
     * timed out and 3 for no time limit. No constraint annotation limits it to that range, so any
     * other number, or null, passes through this class unchanged.
     */
    @Schema(title = "流程实例限时状态", description = "0: 不限, 1: 已超时, 2: 未超时, 3: 未限时")
    private Integer instanceDueStatus;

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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstanceNameLike() {
        return instanceNameLike;
    }

    public void setInstanceNameLike(String instanceNameLike) {
        this.instanceNameLike = instanceNameLike;
    }

    public String getStartUserNameLike() {
        return startUserNameLike;
    }

    public void setStartUserNameLike(String startUserNameLike) {
        this.startUserNameLike = startUserNameLike;
    }

    public FlowInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(FlowInstanceStatus status) {
        this.status = status;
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

    public Date getMinEndTime() {
        return minEndTime;
    }

    public void setMinEndTime(Date minEndTime) {
        this.minEndTime = minEndTime;
    }

    public Date getMaxEndTime() {
        return maxEndTime;
    }

    public void setMaxEndTime(Date maxEndTime) {
        this.maxEndTime = maxEndTime;
    }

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

    public Boolean getCheckHasPassAudit() {
        return checkHasPassAudit;
    }

    public void setCheckHasPassAudit(Boolean checkHasPassAudit) {
        this.checkHasPassAudit = checkHasPassAudit;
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

    public Integer getInstanceDueStatus() {
        return instanceDueStatus;
    }

    public void setInstanceDueStatus(Integer instanceDueStatus) {
        this.instanceDueStatus = instanceDueStatus;
    }
}
