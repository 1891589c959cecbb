/*
 * Holds the filters for paging custom APIs, with paging and ordering inherited from
 * OrderPageParam.
 */
package com.renrelin.mp.flow.api.customapi.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiHttpMethod;
import com.renrelin.mp.flow.api.customapi.enums.FlowCustomApiStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowCustomApiPageDto extends OrderPageParam {
  /**
   * Per the schema titles, codeName and name filter by fuzzy match, while httpMethod and status
   * filter by exact match. Every filter is unconstrained and may be left null.
   */
  @Schema(title = "编码, 模糊查询")
  private String codeName;

  @Schema(title = "名称, 模糊查询")
  private String name;

  @Schema(title = "请求方式, 精确查询")
  private FlowCustomApiHttpMethod httpMethod;

  @Schema(title = "状态, 精确查询")
  private FlowCustomApiStatus status;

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
