/*
 * Create request for a flow project built on an existing flow model, which is referenced by the
 * required flowModelId, on top of the shared create fields.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowProjectCreateDto extends FlowProjectCreateBaseDto {

  @NotNull
  @Schema(title = "关联流程图")
  private Long flowModelId;

  public Long getFlowModelId() {
    return flowModelId;
  }

  public void setFlowModelId(Long flowModelId) {
    this.flowModelId = flowModelId;
  }

}
