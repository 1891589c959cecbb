/*
 * Modify request: the model-linked create request plus the required id of the project to change.
 */
package com.renrelin.mp.flow.api.project.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowProjectModifyDto extends FlowProjectCreateDto  {

  @NotNull
  @Schema(title = "ID")
  private Long id;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  /**
   * Builds a modify request from a create request. It sets id and flowModelId, then copies
   * codeName, name, description, formType, formUrl, variableConfigs, nodeConfigs and release. The
   * list and node config objects are shared by reference. A null baseDto throws
   * NullPointerException.
   */
  public static FlowProjectModifyDto fromFlowProjectCreateDto(long id, FlowProjectCreateDto baseDto) {
    FlowProjectModifyDto flowProjectModifyDto = new FlowProjectModifyDto();
    flowProjectModifyDto.setId(id);
    flowProjectModifyDto.setFlowModelId(baseDto.getFlowModelId());
    flowProjectModifyDto.setCodeName(baseDto.getCodeName());
    flowProjectModifyDto.setName(baseDto.getName());
    flowProjectModifyDto.setDescription(baseDto.getDescription());
    flowProjectModifyDto.setFormType(baseDto.getFormType());
    flowProjectModifyDto.setFormUrl(baseDto.getFormUrl());
    flowProjectModifyDto.setVariableConfigs(baseDto.getVariableConfigs());
    flowProjectModifyDto.setNodeConfigs(baseDto.getNodeConfigs());
    flowProjectModifyDto.setRelease(baseDto.getRelease());
    return flowProjectModifyDto;
  }
}
