/*
 * Paging query for flow projects: the bundle query filters plus an optional project status filter.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.FlowProjectStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowProjectPageDto extends FlowProjectBundlePageDto {

  @Schema(title = "方案状态")
  private FlowProjectStatus status;

  public FlowProjectStatus getStatus() {
    return status;
  }

  public void setStatus(FlowProjectStatus status) {
    this.status = status;
  }
}
