/*
 * Extends FlowInstanceActionDto with a target node key, and provides a builder that sets the
 * inherited instance ID, opinion and variables together with that key.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

public class FlowInstanceJumpDto extends FlowInstanceActionDto {

    /**
     * The schema title means "key of the node to jump to". No constraint is declared on this field
     * here.
     */
    @Schema(title = "跳转目标节点Key")
    private String targetNodeKey;

    public String getTargetNodeKey() {
        return targetNodeKey;
    }

    public void setTargetNodeKey(String targetNodeKey) {
        this.targetNodeKey = targetNodeKey;
    }

    public static final class FlowInstanceJumpDtoBuilder {
        private Long flowInstanceId;
        private String opinion;
        /**
         * This map is handed to setVariables as the same reference the caller passed in.
         */
        private Map<String, Object> variables;
        private String targetNodeKey;

        private FlowInstanceJumpDtoBuilder() {
        }

        public static FlowInstanceJumpDtoBuilder newBuilder() {
            return new FlowInstanceJumpDtoBuilder();
        }

        public FlowInstanceJumpDtoBuilder flowInstanceId(Long flowInstanceId) {
            this.flowInstanceId = flowInstanceId;
            return this;
        }

        public FlowInstanceJumpDtoBuilder opinion(String opinion) {
            this.opinion = opinion;
            return this;
        }

        public FlowInstanceJumpDtoBuilder variables(Map<String, Object> variables) {
            this.variables = variables;
            return this;
        }

        public FlowInstanceJumpDtoBuilder targetNodeKey(String targetNodeKey) {
            this.targetNodeKey = targetNodeKey;
            return this;
        }

        /**
         * Copies all four builder fields onto a new DTO, three of them through setters inherited
         * from FlowInstanceActionDto; unset fields are passed on as null.
         */
        public FlowInstanceJumpDto build() {
            FlowInstanceJumpDto flowInstanceJumpDto = new FlowInstanceJumpDto();
            flowInstanceJumpDto.setFlowInstanceId(flowInstanceId);
            flowInstanceJumpDto.setOpinion(opinion);
            flowInstanceJumpDto.setVariables(variables);
            flowInstanceJumpDto.setTargetNodeKey(targetNodeKey);
            return flowInstanceJumpDto;
        }
    }
}
