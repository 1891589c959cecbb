/*
 * Asks for a signal node of a flow instance to be triggered, naming the instance, the node key and
 * optional variables to update. Validation annotations mark the ID and the key as required. A
 * nested builder sets the three fields and copies them into a new DTO.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.Map;

public class FlowInstanceTriggerDto {

    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    @NotEmpty
    @Schema(title = "信号节点ID")
    private String nodeKey;

    /**
     * Carries no constraint, so null and an empty map are both accepted.
     */
    @Schema(title = "要更新的流程变量")
    private Map<String, Object> variables;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public String getNodeKey() {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey) {
        this.nodeKey = nodeKey;
    }

    public Map<String, Object> getVariables() {
        return variables;
    }

    public void setVariables(Map<String, Object> variables) {
        this.variables = variables;
    }


    public static final class FlowInstanceTriggerDtoBuilder {
        private Long flowInstanceId;
        private String nodeKey;
        private Map<String, Object> variables;

        private FlowInstanceTriggerDtoBuilder() {
        }

        public static FlowInstanceTriggerDtoBuilder newBuilder() {
            return new FlowInstanceTriggerDtoBuilder();
        }

        public FlowInstanceTriggerDtoBuilder flowInstanceId(Long flowInstanceId) {
            this.flowInstanceId = flowInstanceId;
            return this;
        }

        public FlowInstanceTriggerDtoBuilder nodeKey(String nodeKey) {
            this.nodeKey = nodeKey;
            return this;
        }

        public FlowInstanceTriggerDtoBuilder variables(Map<String, Object> variables) {
            this.variables = variables;
            return this;
        }

        /**
         * build() runs no validation, so a DTO with a null ID or an empty key can be built and is
         * caught only if a validator checks it later. The variables map is passed on by reference,
         * not copied.
         */
        public FlowInstanceTriggerDto build() {
            FlowInstanceTriggerDto flowInstanceTriggerDto = new FlowInstanceTriggerDto();
            flowInstanceTriggerDto.setFlowInstanceId(flowInstanceId);
            flowInstanceTriggerDto.setNodeKey(nodeKey);
            flowInstanceTriggerDto.setVariables(variables);
            return flowInstanceTriggerDto;
        }
    }
}
