/*
 * Describes one node of a request or response body as a tree. Each node has a name and a
 * ParamType, and an object node also has child nodes plus the names of the required ones. For
 * arrays, parameterizedType gives the element type. The three helpers at the end classify a node,
 * so the schema builder in ApiDatasourceCreateDto can decide whether the node gets its own schema.
 */
package com.renrelin.mp.bbc.api.api.dto;

import com.renrelin.mp.bbc.api.api.enums.ParamType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class ApiDatasourceBodyDto
{
  @Schema(title = "对象描述")
  private String title;
  @Schema(title = "对象名称")
  private String name;
  @Schema(title = "对象类型")
  private ParamType type;
  @Schema(title = "默认值", name = "default")
  @JsonIgnore
  private String defaultValue;
  @Schema(title = "数组泛型类型,泛型类型不是对象需要填")
  private ParamType parameterizedType;
  @Schema(title = "对象属性列表")
  private List<ApiDatasourceBodyDto> properties;
  @Schema(title = "对象必填参数列表，properties中的参数名")
  private List<String> required;

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public ParamType getType()
  {
    return type;
  }

  public void setType(ParamType type)
  {
    this.type = type;
  }

  public String getDefault()
  {
    return defaultValue;
  }

  public void setDefault(String defaultValue)
  {
    this.defaultValue = defaultValue;
  }

  public ParamType getParameterizedType()
  {
    return parameterizedType;
  }

  public void setParameterizedType(ParamType parameterizedType)
  {
    this.parameterizedType = parameterizedType;
  }

  public List<ApiDatasourceBodyDto> getProperties()
  {
    return properties;
  }

  public void setProperties(List<ApiDatasourceBodyDto> properties)
  {
    this.properties = properties;
  }

  public List<String> getRequired()
  {
    return required;
  }

  public void setRequired(List<String> required)
  {
    this.required = required;
  }

  public boolean isArray()
  {
    return ParamType.ARRAY.equals(getType());
  }

  public boolean isObject()
  {
    return ParamType.OBJECT.equals(getType());
  }

  /**
   * A missing element type counts as object, so an array with no parameterizedType is treated as
   * an array of objects and gets a $ref to a nested schema.
   */
  public boolean arrayParameterizedTypeIsObject()
  {
    return getParameterizedType() == null || ParamType.OBJECT.equals(getParameterizedType());
  }
}
