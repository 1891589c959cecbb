/*
 * A display rule for one form field or field group. It holds the code to key on, its display name,
 * whether the target is a group (GROUP) or a single field (FIELD), and the restriction applied
 * (VISIBLE, UN_VISIBLE or ACTIONABLE).
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

public class FormFieldConfigDto {

  @Schema(title = "条件字段编码")
  @NotBlank
  private String conditionFieldCode;

  @Schema(title = "条件字段名称")
  private String conditionFieldName;

  @Schema(title = "属性组: GROUP, 属性: FIELD")
  private String conditionTargetType;

  @Schema(title = "受控类型：VISIBLE 可见，UN_VISIBLE 不可见，ACTIONABLE 可操作")
  private String restrictType;

  public String getConditionFieldCode() {
    return conditionFieldCode;
  }

  public void setConditionFieldCode(String conditionFieldCode) {
    this.conditionFieldCode = conditionFieldCode;
  }

  public String getConditionFieldName() {
    return conditionFieldName;
  }

  public void setConditionFieldName(String conditionFieldName) {
    this.conditionFieldName = conditionFieldName;
  }

  public String getConditionTargetType() {
    return conditionTargetType;
  }

  public void setConditionTargetType(String conditionTargetType) {
    this.conditionTargetType = conditionTargetType;
  }

  public String getRestrictType() {
    return restrictType;
  }

  public void setRestrictType(String restrictType) {
    this.restrictType = restrictType;
  }
}
