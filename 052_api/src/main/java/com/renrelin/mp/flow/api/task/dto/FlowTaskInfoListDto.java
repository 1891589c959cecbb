/*
 * Carries filter and loading options for listing flow tasks, with a nested builder as a second way
 * to fill it. Callers either use the setters directly or chain FlowTaskInfoListDtoBuilder methods,
 * starting from newBuilder() and ending with build(). build() creates a fresh object and pushes
 * each builder value through the matching setter. The filters cover the project, instance, users,
 * business key, node key, task and instance status lists, delete reasons and an instance
 * start-time range, while loadAllVar and loadVarKeys pick which flow variables to load with each
 * task. The builder has no field for actionUserId, flowInstanceStatus or categoryId, so those stay
 * null on a built object until they are set afterwards.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.instance.dto.FlowInstanceExtQueryDto;
import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Extends FlowInstanceExtQueryDto rather than the page type used by the due-task request, and
 * inherits whatever that base declares. Every field declared here starts null and is set without
 * validation.
 */
public class FlowTaskInfoListDto extends FlowInstanceExtQueryDto {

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
    private Long flowInstanceId;

    /**
     * 办理人ID
     */
    @Schema(title = "办理人ID")
    private Long assigneeUserId;

    /**
     * 任务持有人ID
     */
    @Schema(title = "任务持有人ID")
    private Long ownerUserId;

    /**
     * 实际办理人ID
     */
    @Schema(title = "实际办理人ID")
    private Long actionUserId;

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
     * 任务状态
     */
    @Schema(title = "任务状态")
    private List<FlowTaskStatus> status;

    /**
     * 流程实例状态
     */
    @Schema(title = "流程实例状态")
    private List<FlowInstanceStatus> flowInstanceStatus;

    /**
     * 节点删除原因
     */
    @Schema(title = "节点删除原因")
    private List<FlowTaskDeleteReason> deleteReason;

    /**
     * 加载所有流程变量
     */
    @Schema(title = "加载所有流程变量")
    private Boolean loadAllVar;

    /**
     * 加载指定key的流程变量
     */
    @Schema(title = "加载指定key的流程变量")
    private Set<String> loadVarKeys;

    /**
     * 流程分类Id
     */
    @Schema(title = "流程分类Id")
    private Long categoryId;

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
     * categoryId has no builder method, so only this setter fills it, for example after build()
     * returns.
     */
    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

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
     * ownerUserId, assigneeUserId and actionUserId are three separate filters. The setters never
     * fill one from another.
     */
    public Long getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(Long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    /**
     * actionUserId has no counterpart in the builder, so it is reachable only through this getter
     * and its setter.
     */
    public Long getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(Long actionUserId) {
        this.actionUserId = actionUserId;
    }

    /**
     * userId is stored as is, and nothing here splits it into the assignee and owner fields.
     */
    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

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

    /**
     * Returns the list reference given to the setter or builder. A null list and an empty list are
     * both passed on unchanged, and duplicate statuses in the list are kept.
     */
    public List<FlowTaskStatus> getStatus() {
        return status;
    }

    public void setStatus(List<FlowTaskStatus> status) {
        this.status = status;
    }

    /**
     * flowInstanceStatus can be set only through this setter, since build() never calls it.
     */
    public List<FlowInstanceStatus> getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public void setFlowInstanceStatus(List<FlowInstanceStatus> flowInstanceStatus) {
        this.flowInstanceStatus = flowInstanceStatus;
    }

    /**
     * Holds the accepted delete reasons as a list. Like status, the reference is shared with
     * whoever supplied it.
     */
    public List<FlowTaskDeleteReason> getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(List<FlowTaskDeleteReason> deleteReason) {
        this.deleteReason = deleteReason;
    }

    /**
     * A Boolean that stays null unless set, so code like if (getLoadAllVar()) throws
     * NullPointerException on unboxing when the option was never given.
     */
    public Boolean getLoadAllVar() {
        return loadAllVar;
    }

    public void setLoadAllVar(Boolean loadAllVar) {
        this.loadAllVar = loadAllVar;
    }

    /**
     * A Set, so a key added twice counts once. The stored set is the caller's own instance.
     */
    public Set<String> getLoadVarKeys() {
        return loadVarKeys;
    }

    public void setLoadVarKeys(Set<String> loadVarKeys) {
        this.loadVarKeys = loadVarKeys;
    }

    public Long getStarterUserId() {
        return starterUserId;
    }

    public void setStarterUserId(Long starterUserId) {
        this.starterUserId = starterUserId;
    }

    /**
     * Stored verbatim, with no wildcard or trimming added despite the Like suffix.
     */
    public String getStarterUserNameLike() {
        return starterUserNameLike;
    }

    public void setStarterUserNameLike(String starterUserNameLike) {
        this.starterUserNameLike = starterUserNameLike;
    }

    /**
     * minInstanceStartTime and maxInstanceStartTime bound the instance start. Either may be null,
     * no order is checked, and the mutable Date objects are shared with the caller.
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

    /**
     * Mutable builder that mirrors 17 of the outer fields. Each method stores its argument and
     * returns the same builder, so calls chain, and a repeated call to one method overwrites the
     * earlier value. No argument is checked, either here or in build().
     */
    public static final class FlowTaskInfoListDtoBuilder {
        private String flowProjectCode;
        private Long flowProjectId;
        private Long flowInstanceId;
        private Long assigneeUserId;
        private Long ownerUserId;
        private Long userId;
        private Long approveUserId;
        private Long businessKey;
        private String nodeKey;
        private List<FlowTaskStatus> status;
        private List<FlowTaskDeleteReason> deleteReason;
        private Boolean loadAllVar;
        private Set<String> loadVarKeys;
        private Long starterUserId;
        private String starterUserNameLike;
        private Date minInstanceStartTime;
        private Date maxInstanceStartTime;

        /**
         * The private constructor leaves newBuilder() as the only way to get a builder from
         * outside.
         */
        private FlowTaskInfoListDtoBuilder() {
        }

        public static FlowTaskInfoListDtoBuilder newBuilder() {
            return new FlowTaskInfoListDtoBuilder();
        }

        public FlowTaskInfoListDtoBuilder flowProjectCode(String flowProjectCode) {
            this.flowProjectCode = flowProjectCode;
            return this;
        }

        public FlowTaskInfoListDtoBuilder flowProjectId(Long flowProjectId) {
            this.flowProjectId = flowProjectId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder flowInstanceId(Long flowInstanceId) {
            this.flowInstanceId = flowInstanceId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder assigneeUserId(Long assigneeUserId) {
            this.assigneeUserId = assigneeUserId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder ownerUserId(Long ownerUserId) {
            this.ownerUserId = ownerUserId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder approveUserId(Long approveUserId) {
            this.approveUserId = approveUserId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder businessKey(Long businessKey) {
            this.businessKey = businessKey;
            return this;
        }

        public FlowTaskInfoListDtoBuilder nodeKey(String nodeKey) {
            this.nodeKey = nodeKey;
            return this;
        }

        /**
         * Stores the list reference, so the builder and every object built from it share one list,
         * and later edits to it reach all of them.
         */
        public FlowTaskInfoListDtoBuilder status(List<FlowTaskStatus> status) {
            this.status = status;
            return this;
        }

        public FlowTaskInfoListDtoBuilder deleteReason(List<FlowTaskDeleteReason> deleteReason) {
            this.deleteReason = deleteReason;
            return this;
        }

        public FlowTaskInfoListDtoBuilder loadAllVar(Boolean loadAllVar) {
            this.loadAllVar = loadAllVar;
            return this;
        }

        /**
         * Stored by reference like status. Passing null leaves loadVarKeys null on the built
         * object.
         */
        public FlowTaskInfoListDtoBuilder loadVarKeys(Set<String> loadVarKeys) {
            this.loadVarKeys = loadVarKeys;
            return this;
        }

        public FlowTaskInfoListDtoBuilder starterUserId(Long starterUserId) {
            this.starterUserId = starterUserId;
            return this;
        }

        public FlowTaskInfoListDtoBuilder starterUserNameLike(String starterUserNameLike) {
            this.starterUserNameLike = starterUserNameLike;
            return this;
        }

        public FlowTaskInfoListDtoBuilder minInstanceStartTime(Date minInstanceStartTime) {
            this.minInstanceStartTime = minInstanceStartTime;
            return this;
        }

        public FlowTaskInfoListDtoBuilder maxInstanceStartTime(Date maxInstanceStartTime) {
            this.maxInstanceStartTime = maxInstanceStartTime;
            return this;
        }

        /**
         * Creates a new object on each call and copies the 17 builder values through the setters,
         * so one builder can produce several objects that share the same list, set and Date
         * instances. Example: newBuilder().userId(5L).status(list).build() yields userId 5, status
         * pointing at list, and null in every other field declared here, including actionUserId,
         * flowInstanceStatus and categoryId.
         */
        public FlowTaskInfoListDto build() {
            FlowTaskInfoListDto flowTaskInfoListDto = new FlowTaskInfoListDto();
            flowTaskInfoListDto.setFlowProjectCode(flowProjectCode);
            flowTaskInfoListDto.setFlowProjectId(flowProjectId);
            flowTaskInfoListDto.setFlowInstanceId(flowInstanceId);
            flowTaskInfoListDto.setAssigneeUserId(assigneeUserId);
            flowTaskInfoListDto.setOwnerUserId(ownerUserId);
            flowTaskInfoListDto.setUserId(userId);
            flowTaskInfoListDto.setApproveUserId(approveUserId);
            flowTaskInfoListDto.setBusinessKey(businessKey);
            flowTaskInfoListDto.setNodeKey(nodeKey);
            flowTaskInfoListDto.setStatus(status);
            flowTaskInfoListDto.setDeleteReason(deleteReason);
            flowTaskInfoListDto.setLoadAllVar(loadAllVar);
            flowTaskInfoListDto.setLoadVarKeys(loadVarKeys);
            flowTaskInfoListDto.setStarterUserId(starterUserId);
            flowTaskInfoListDto.setStarterUserNameLike(starterUserNameLike);
            flowTaskInfoListDto.setMinInstanceStartTime(minInstanceStartTime);
            flowTaskInfoListDto.setMaxInstanceStartTime(maxInstanceStartTime);
            return flowTaskInfoListDto;
        }
    }
}
