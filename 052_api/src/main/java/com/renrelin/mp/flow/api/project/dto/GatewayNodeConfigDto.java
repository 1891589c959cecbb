/*
 * Gateway node settings: the base node fields plus a list of GatewayLineConfigDto entries that
 * describe the outgoing lines.
 */
package com.renrelin.mp.flow.api.project.dto;

import java.util.List;

public class GatewayNodeConfigDto extends BaseNodeConfigDto {

  // 发往各条线的配置
  private List<GatewayLineConfigDto> lineConfigs;

  public List<GatewayLineConfigDto> getLineConfigs() {
    return lineConfigs;
  }

  public void setLineConfigs(List<GatewayLineConfigDto> lineConfigs) {
    this.lineConfigs = lineConfigs;
  }
}
