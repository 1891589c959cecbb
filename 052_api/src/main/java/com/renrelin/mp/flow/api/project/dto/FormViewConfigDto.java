/*
 * Pairs a form block, identified by key, with a permission identifier in dataAuth. Both fields are
 * free-form strings with no validation.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class FormViewConfigDto {

  @Schema(title = "区块编码")
  private String key;

  @Schema(title = "权限标识")
  private String dataAuth;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getDataAuth() {
    return dataAuth;
  }

  public void setDataAuth(String dataAuth) {
    this.dataAuth = dataAuth;
  }
}
