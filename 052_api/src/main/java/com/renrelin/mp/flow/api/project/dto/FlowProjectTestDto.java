/*
 * Bundle create request extended with an optional id for the user who starts the flow.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowProjectTestDto extends FlowProjectBundleCreateDto {

  @Schema(title = "流程发起人ID")
  private Long startUserId;

  public Long getStartUserId() {
    return startUserId;
  }

  public void setStartUserId(Long startUserId) {
    this.startUserId = startUserId;
  }
}
