/*
 * Describes one parameter of a custom interface as a required name plus an optional description
 * and default value. The getters return what the setters stored.
 */
package com.renrelin.mp.flow.api.customapi.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

/**
 * 自定义接口的参数定义.
 */
public class CustomApiParamDto {

  @NotEmpty
  @Schema(title = "参数名")
  private String name;

  @Schema(title = "描述")
  private String description;

  /**
   * Kept as a String whatever the parameter's real type, so no conversion or format check happens
   * here; null and an empty string stay distinct.
   */
  @Schema(title = "默认值")
  private String defaultValue;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }
}
