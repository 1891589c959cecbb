/*
 * Options for a framework event action: whether flow variables are sent along, and an optional
 * route for the event. It is Serializable with a fixed serialVersionUID, so serialized instances
 * stay compatible while the fields are unchanged.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

public class FrameworkEventActionConfigDto implements Serializable {

  private static final long serialVersionUID = 1L;

  @Schema(title = "是否发送流程变量信息")
  private Boolean sendVariablesJson;

  @Schema(title = "指定事件发送路由, 非必填")
  private String route;

  public Boolean getSendVariablesJson() {
    return sendVariablesJson;
  }

  public void setSendVariablesJson(Boolean sendVariablesJson) {
    this.sendVariablesJson = sendVariablesJson;
  }

  public String getRoute() {
    return route;
  }

  public void setRoute(String route) {
    this.route = route;
  }
}
