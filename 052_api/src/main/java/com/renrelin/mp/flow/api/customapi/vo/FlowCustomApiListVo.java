/*
 * Carries the columns of one row in a custom-interface list: an ID, an alias, a display name, the
 * HTTP method and the status. Each getter returns exactly what its setter stored.
 */
package com.renrelin.mp.flow.api.customapi.vo;

import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiHttpMethod;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 自定义接口列表行. FlowCustomApiInfoVo在此基础上加上请求所需的信息.
 */
public class FlowCustomApiListVo {

  @Schema(title = "ID")
  private Long id;

  /**
   * The alias and the display name are separate strings, and nothing here derives one from the
   * other or checks that either is unique.
   */
  @Schema(title = "接口别名")
  private String codeName;

  @Schema(title = "名称")
  private String name;

  /**
   * Enum-typed, so only constants of FlowCustomApiHttpMethod can be stored, plus null when the
   * value is unset.
   */
  @Schema(title = "请求方式")
  private FlowCustomApiHttpMethod httpMethod;

  /**
   * Same enum rule as the HTTP method: either a FlowCustomApiStatus constant or null, with no
   * default.
   */
  @Schema(title = "状态")
  private FlowCustomApiStatus status;

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getCodeName() {
    return codeName;
  }

  public void setCodeName(String codeName) {
    this.codeName = codeName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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
}
