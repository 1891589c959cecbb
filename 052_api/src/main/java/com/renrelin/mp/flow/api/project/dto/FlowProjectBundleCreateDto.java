/*
 * Request body for creating a flow project together with its model design. It adds a required
 * category id, the design content and the diagram image as Base64 text to the create fields
 * inherited from FlowProjectCreateBaseDto.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

public class FlowProjectBundleCreateDto extends FlowProjectCreateBaseDto {

  @NotNull
  @Schema(title = "所属分类")
  private Long flowCategoryId;

  @NotEmpty
  @Schema(title = "模型设计内容")
  private String designContent;

  @NotEmpty
  @Schema(title = "流程图Base64")
  private String imageBase64;

  public Long getFlowCategoryId() {
    return flowCategoryId;
  }

  public void setFlowCategoryId(Long flowCategoryId) {
    this.flowCategoryId = flowCategoryId;
  }

  public String getDesignContent() {
    return designContent;
  }

  public void setDesignContent(String designContent) {
    this.designContent = designContent;
  }

  public String getImageBase64() {
    return imageBase64;
  }

  public void setImageBase64(String imageBase64) {
    this.imageBase64 = imageBase64;
  }
}
