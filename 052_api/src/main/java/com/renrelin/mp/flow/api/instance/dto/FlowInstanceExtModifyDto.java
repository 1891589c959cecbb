/*
 * Sends extension slot values together with the flow instance they target; @NotNull makes Bean
 * Validation report a violation when flowInstanceId is null.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowInstanceExtModifyDto extends FlowInstanceExtDto {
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
