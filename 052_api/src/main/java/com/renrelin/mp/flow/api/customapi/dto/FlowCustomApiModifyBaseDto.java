/*
 * Holds the editable fields of a custom API for a modify request. They match the create input
 * except that codeName is absent, so it is not part of a modify. FlowCustomApiModifyDto extends
 * this class with the record ID, and its fromBaseDto copies each field here by hand. A field added
 * here needs a matching copy line there, or the value is dropped from the built request.
 */
package com.renrelin.mp.flow.api.customapi.dto;

import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiHttpMethod;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiStatus;
import com.renrelin.mp.flow.api.project.enums.BodyParamType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class FlowCustomApiModifyBaseDto {
  @NotEmpty
  @Schema(title = "名称")
  private String name;

  @NotEmpty
  @Schema(title = "请求路径")
  private String apiPath;

  @NotNull
  @Schema(title = "请求方式")
  private FlowCustomApiHttpMethod httpMethod;

  @NotNull
  @Schema(title = "状态")
  private FlowCustomApiStatus status;

  /**
   * Optional with no constraint; the schema title reads a present value as marking an internal
   * API.
   */
  @Schema(title = "服务ID, 若有值则视为内部接口")
  private String serviceId;

  @Schema(title = "请求头")
  private List<CustomApiParamDto> headers;

  @Schema(title = "路径参数")
  private List<CustomApiParamDto> pathParams;

  @Schema(title = "URL参数")
  private List<CustomApiParamDto> urlParams;

  @NotNull
  @Schema(title = "请求体参数类型, 从接口信息带过来")
  private BodyParamType bodyParamType;

  @Schema(title = "请求体参数")
  private List<CustomApiParamDto> bodyParams;

  /**
   * Only the schema links the template to JSON or RAW body types; no check enforces that.
   */
  @Schema(title = "请求体模板, 请求体类型为JSON或RAW时使用, 从接口信息带过来")
  private String bodyTemplate;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getApiPath() {
    return apiPath;
  }

  public void setApiPath(String apiPath) {
    this.apiPath = apiPath;
  }

  public FlowCustomApiHttpMethod getHttpMethod() {
    return httpMethod;
  }

  public void setHttpMethod(FlowCustomApiHttpMethod httpMethod) {
    this.httpMethod = httpMethod;
  }

  public FlowCustomApiStatus getStatus() {
    return status;
  }

  public void setStatus(FlowCustomApiStatus status) {
    this.status = status;
  }

  public String getServiceId() {
    return serviceId;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public List<CustomApiParamDto> getHeaders() {
    return headers;
  }

  public void setHeaders(List<CustomApiParamDto> headers) {
    this.headers = headers;
  }

  public List<CustomApiParamDto> getPathParams() {
    return pathParams;
  }

  public void setPathParams(List<CustomApiParamDto> pathParams) {
    this.pathParams = pathParams;
  }

  public List<CustomApiParamDto> getUrlParams() {
    return urlParams;
  }

  public void setUrlParams(List<CustomApiParamDto> urlParams) {
    this.urlParams = urlParams;
  }

  public BodyParamType getBodyParamType() {
    return bodyParamType;
  }

  public void setBodyParamType(BodyParamType bodyParamType) {
    this.bodyParamType = bodyParamType;
  }

  public List<CustomApiParamDto> getBodyParams() {
    return bodyParams;
  }

  public void setBodyParams(List<CustomApiParamDto> bodyParams) {
    this.bodyParams = bodyParams;
  }

  public String getBodyTemplate() {
    return bodyTemplate;
  }

  public void setBodyTemplate(String bodyTemplate) {
    this.bodyTemplate = bodyTemplate;
  }
}
