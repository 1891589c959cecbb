/*
 * The @NotNull on id is enforced only when the object passes through Jakarta Bean Validation, and
 * the inherited fields keep whatever constraints they declare.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 同时修改流程方案与其模型: 创建时的字段加上必填的ID.
 */
public class FlowProjectBundleModifyDto extends FlowProjectBundleCreateDto {

  @NotNull
  @Schema(title = "ID")
  private Long id;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }
}
