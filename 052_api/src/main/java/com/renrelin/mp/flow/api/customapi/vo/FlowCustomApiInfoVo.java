/*
 * Detail view of a custom API call that adds the request's shape to the fields inherited from
 * FlowCustomApiListVo: the path, target service, headers, path, URL and body parameters, and a
 * body template. It is a plain holder with no validation annotations, so any field may be null.
 * Each setter stores the given reference, so a list passed in stays shared with the caller.
 */
package com.renrelin.mp.flow.api.customapi.vo;

import com.renrelin.mp.flow.api.customapi.dto.CustomApiParamDto;
import com.renrelin.mp.flow.api.project.enums.BodyParamType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowCustomApiInfoVo extends FlowCustomApiListVo {

  @Schema(title = "请求路径")
  private String apiPath;

  @Schema(title = "服务ID, 若有值则视为内部接口")
  private String serviceId;

  @Schema(title = "请求头")
  private List<CustomApiParamDto> headers;

  @Schema(title = "路径参数")
  private List<CustomApiParamDto> pathParams;

  @Schema(title = "URL参数")
  private List<CustomApiParamDto> urlParams;

  /**
   * bodyParams and bodyTemplate are two separate ways to describe the body, and nothing in this
   * class links either of them to bodyParamType, so a reader must check the type before choosing
   * which one to use.
   */
  @Schema(title = "请求体参数类型, 从接口信息带过来")
  private BodyParamType bodyParamType;

  @Schema(title = "请求体参数")
  private List<CustomApiParamDto> bodyParams;

  @Schema(title = "请求体模板, 请求体类型为JSON或RAW时使用, 从接口信息带过来")
  private String bodyTemplate;

  public String getApiPath() {
    return apiPath;
  }

  public void setApiPath(String apiPath) {
    this.apiPath = apiPath;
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

  /**
   * Stores the caller's list as is, so later changes made through the caller's reference also show
   * up here.
   */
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
