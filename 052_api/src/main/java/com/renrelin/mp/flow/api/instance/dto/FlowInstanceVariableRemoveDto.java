/*
 * Names a flow instance and the variable keys to remove from it. When validated, the ID must be
 * non-null and the key list must be non-null with at least one element.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowInstanceVariableRemoveDto {

    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    /**
     * Duplicate or blank keys in the list are not rejected here.
     */
    @NotEmpty
    @Schema(title = "要移除的变量key")
    private List<String> variableKeys;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public List<String> getVariableKeys() {
        return variableKeys;
    }

    public void setVariableKeys(List<String> variableKeys) {
        this.variableKeys = variableKeys;
    }
}
