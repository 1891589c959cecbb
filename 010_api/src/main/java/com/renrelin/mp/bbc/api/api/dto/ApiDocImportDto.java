/*
 * Extends the document extraction request with what an import needs: a service name and a route
 * prefix, both @NotBlank, and the selectApis list of entries to import, whose type matches what
 * extractApiDoc returns. selectApis has no constraint, so it may be null or empty after
 * validation.
 */
package com.renrelin.mp.bbc.api.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

/**
 * 批量导入文档
 */
public class ApiDocImportDto extends ApiDocExtractDto
{

  @NotBlank
  @Schema(title = "服务名称")
  private String serviceName;

  @NotBlank
  @Schema(title = "路由前缀")
  private String routePath;

  @Schema(title = "需要导入的API")
  List<ApiDatasourceSelectDto> selectApis;

  public String getServiceName()
  {
    return serviceName;
  }

  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
  }

  public String getRoutePath()
  {
    return routePath;
  }

  public void setRoutePath(String routePath)
  {
    this.routePath = routePath;
  }

  public List<ApiDatasourceSelectDto> getSelectApis()
  {
    return selectApis;
  }

  public void setSelectApis(List<ApiDatasourceSelectDto> selectApis)
  {
    this.selectApis = selectApis;
  }

}
