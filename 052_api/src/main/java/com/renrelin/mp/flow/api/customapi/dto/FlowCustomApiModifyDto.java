/*
 * Adds the required record ID to the modify fields and builds a full request from an ID plus a
 * base DTO.
 */
package com.renrelin.mp.flow.api.customapi.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class FlowCustomApiModifyDto extends FlowCustomApiModifyBaseDto {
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
   * The primitive id is boxed on set, so the result always has a non-null ID. The other fields are
   * copied by reference, sharing lists with baseDto, and a null baseDto throws
   * NullPointerException.
   */
  public static FlowCustomApiModifyDto fromBaseDto(long id, FlowCustomApiModifyBaseDto baseDto) {
    FlowCustomApiModifyDto flowCustomApiModifyDto = new FlowCustomApiModifyDto();
    flowCustomApiModifyDto.setId(id);
    flowCustomApiModifyDto.setName(baseDto.getName());
    flowCustomApiModifyDto.setApiPath(baseDto.getApiPath());
    flowCustomApiModifyDto.setHttpMethod(baseDto.getHttpMethod());
    flowCustomApiModifyDto.setStatus(baseDto.getStatus());
    flowCustomApiModifyDto.setServiceId(baseDto.getServiceId());
    flowCustomApiModifyDto.setHeaders(baseDto.getHeaders());
    flowCustomApiModifyDto.setPathParams(baseDto.getPathParams());
    flowCustomApiModifyDto.setUrlParams(baseDto.getUrlParams());
    flowCustomApiModifyDto.setBodyParamType(baseDto.getBodyParamType());
    flowCustomApiModifyDto.setBodyParams(baseDto.getBodyParams());
    flowCustomApiModifyDto.setBodyTemplate(baseDto.getBodyTemplate());
    return flowCustomApiModifyDto;
  }
}
