/*
 * Request body for handing a flow task to another user, adding the new assignee's user ID to the
 * task ID, opinion and variables from FlowTaskActionDto.
 */
package com.renrelin.mp.flow.api.task.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

/**
 * 转办DTO
 */
public class FlowTaskTransferDto extends FlowTaskActionDto {

    /** 新办理用户ID */
    @Schema(title = "新办理用户ID")
    private Long newAssigneeUserId;

    /**
     * Null until set; nothing in this class requires it.
     */
    public Long getNewAssigneeUserId() {
        return newAssigneeUserId;
    }

    public void setNewAssigneeUserId(Long newAssigneeUserId) {
        this.newAssigneeUserId = newAssigneeUserId;
    }

    /**
     * Chained builder for the transfer request; each method stores its argument without checks and
     * returns the builder itself.
     */
    public static final class FlowTaskTransferDtoBuilder {
        private Long flowTaskId;
        private String opinion;
        private Map<String, Object> variables;
        private Long newAssigneeUserId;

        private FlowTaskTransferDtoBuilder() {
        }

        public static FlowTaskTransferDtoBuilder newBuilder() {
            return new FlowTaskTransferDtoBuilder();
        }

        public FlowTaskTransferDtoBuilder flowTaskId(Long flowTaskId) {
            this.flowTaskId = flowTaskId;
            return this;
        }

        public FlowTaskTransferDtoBuilder opinion(String opinion) {
            this.opinion = opinion;
            return this;
        }

        public FlowTaskTransferDtoBuilder variables(Map<String, Object> variables) {
            this.variables = variables;
            return this;
        }

        public FlowTaskTransferDtoBuilder newAssigneeUserId(Long newAssigneeUserId) {
            this.newAssigneeUserId = newAssigneeUserId;
            return this;
        }

        /**
         * Builds a new DTO on every call, copying the task ID, opinion, variables map reference
         * and new assignee; values never set stay null, so an absent newAssigneeUserId is not
         * caught here.
         */
        public FlowTaskTransferDto build() {
            FlowTaskTransferDto flowTaskTransferDto = new FlowTaskTransferDto();
            flowTaskTransferDto.setFlowTaskId(flowTaskId);
            flowTaskTransferDto.setOpinion(opinion);
            flowTaskTransferDto.setVariables(variables);
            flowTaskTransferDto.setNewAssigneeUserId(newAssigneeUserId);
            return flowTaskTransferDto;
        }
    }
}
