/*
 * Carries the filters for a paged query of flow task records, adding the acting user, a set of
 * task statuses and a set of deletion reasons to the due-task filters inherited from
 * FlowTaskDuePageDto. Callers either fill an instance through its setters or chain calls on the
 * nested builder and finish with build(), which copies each collected value into a fresh DTO
 * through the inherited and local setters.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;
import com.renrelin.mp.flow.api.task.enums.FlowTaskStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 流程任务信息分页DTO
 */
public class FlowTaskInfoPageDto extends FlowTaskDuePageDto {

    /** 实际办理人ID */
    @Schema(title = "实际办理人ID")
    private Long actionUserId;

    /** 状态 */
    @Schema(title = "状态")
    private List<FlowTaskStatus> status;

    /** 任务删除原因 */
    @Schema(title = "任务删除原因")
    private List<FlowTaskDeleteReason> deleteReason;

    /**
     * Null when no acting-user filter was given, which includes every DTO made by the nested
     * builder.
     */
    public Long getActionUserId() {
        return actionUserId;
    }

    public void setActionUserId(Long actionUserId) {
        this.actionUserId = actionUserId;
    }

    public List<FlowTaskStatus> getStatus() {
        return status;
    }

    public void setStatus(List<FlowTaskStatus> status) {
        this.status = status;
    }

    public List<FlowTaskDeleteReason> getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(List<FlowTaskDeleteReason> deleteReason) {
        this.deleteReason = deleteReason;
    }

    /**
     * Fluent builder for the paged task query: each method stores one value and returns the same
     * builder so calls can be chained. No method checks its argument, so null or empty values are
     * stored as given. It has no actionUserId method, so DTOs it produces always have actionUserId
     * left null.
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
        /**
         * Several project codes, held alongside the single flowProjectCode; build() copies both
         * into the DTO independently.
         */
        private List<String> flowProjectCodes;

        /**
         * Private so that instances come only from newBuilder().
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

        public FlowTaskInfoListDtoBuilder status(List<FlowTaskStatus> status) {
            this.status = status;
            return this;
        }

        public FlowTaskInfoListDtoBuilder deleteReason(List<FlowTaskDeleteReason> deleteReason) {
            this.deleteReason = deleteReason;
            return this;
        }

        public FlowTaskInfoListDtoBuilder flowProjectCodes(List<String> flowProjectCodes) {
            this.flowProjectCodes = flowProjectCodes;
            return this;
        }

        /**
         * Creates a new FlowTaskInfoPageDto on every call and copies all twelve held values into
         * it, so one builder can produce several DTOs, and any value never set arrives as null.
         * The status and deleteReason lists are handed over as the same references the builder
         * holds, so changing such a list after build() also changes the DTO.
         */
        public FlowTaskInfoPageDto build() {
            FlowTaskInfoPageDto flowTaskInfoListDto = new FlowTaskInfoPageDto();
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
            flowTaskInfoListDto.setFlowProjectCodes(flowProjectCodes);
            return flowTaskInfoListDto;
        }
    }
}
