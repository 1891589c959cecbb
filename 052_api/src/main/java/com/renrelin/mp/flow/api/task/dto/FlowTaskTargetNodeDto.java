/*
 * Request body for moving a flow task to another node, adding the target node key to the task ID,
 * opinion and variables inherited from FlowTaskActionDto; it can be filled directly or through the
 * nested builder.
 */
package com.renrelin.mp.flow.api.task.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

/**
 * 转到目标节点DTO
 */
public class FlowTaskTargetNodeDto extends FlowTaskActionDto {

    /** 目标节点 */
    @Schema(title = "目标节点")
    private String targetNodeKey;

    public String getTargetNodeKey() {
        return targetNodeKey;
    }

    public void setTargetNodeKey(String targetNodeKey) {
        this.targetNodeKey = targetNodeKey;
    }

    /**
     * Chained builder holding the same four values the DTO carries; each method stores its
     * argument unchecked and returns this builder.
     */
    public static final class FlowTaskTargetNodeDtoBuilder {
        private Long flowTaskId;
        private String opinion;
        private Map<String, Object> variables;
        private String targetNodeKey;

        private FlowTaskTargetNodeDtoBuilder() {
        }

        public static FlowTaskTargetNodeDtoBuilder newBuilder() {
            return new FlowTaskTargetNodeDtoBuilder();
        }

        public FlowTaskTargetNodeDtoBuilder flowTaskId(Long flowTaskId) {
            this.flowTaskId = flowTaskId;
            return this;
        }

        public FlowTaskTargetNodeDtoBuilder opinion(String opinion) {
            this.opinion = opinion;
            return this;
        }

        public FlowTaskTargetNodeDtoBuilder variables(Map<String, Object> variables) {
            this.variables = variables;
            return this;
        }

        public FlowTaskTargetNodeDtoBuilder targetNodeKey(String targetNodeKey) {
            this.targetNodeKey = targetNodeKey;
            return this;
        }

        /**
         * Makes a new DTO per call and copies all four values across, leaving any unset one null;
         * the builder passes its variables map on without copying it.
         */
        public FlowTaskTargetNodeDto build() {
            FlowTaskTargetNodeDto flowTaskTargetNodeDto = new FlowTaskTargetNodeDto();
            flowTaskTargetNodeDto.setFlowTaskId(flowTaskId);
            flowTaskTargetNodeDto.setOpinion(opinion);
            flowTaskTargetNodeDto.setVariables(variables);
            flowTaskTargetNodeDto.setTargetNodeKey(targetNodeKey);
            return flowTaskTargetNodeDto;
        }
    }
}
