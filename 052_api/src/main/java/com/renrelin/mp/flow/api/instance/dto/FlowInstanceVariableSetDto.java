/*
 * Adds the target flow instance ID, which is required when validated, to the variable-setting
 * fields inherited from BaseVariableSetDto.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.common.dto.BaseVariableSetDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowInstanceVariableSetDto extends BaseVariableSetDto {

    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }
}
