/*
 * Carries everything needed to create an API datasource and turns its request and response body
 * trees into schema form. toRequestBody and toResponseBody wrap the root node in an
 * ApiDatasourceParamDto whose schema is a ParamSchemaRef. addRequestBodySchema and
 * addResponseBodySchema walk the same tree and put one ParamSchema for each object node into a map
 * the caller supplies. Refs and map keys are built the same way: the root is keyed by its raw
 * name, and each nested object by its parent's key plus its own capitalized name. So every $ref
 * names an entry in the map.
 */
package com.renrelin.mp.bbc.api.api.dto;

import com.alibaba.fastjson.JSONArray;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceParamDto.ArrayParamSchemaRef;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceParamDto.ParamSchemaRef;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ParamType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Schema(title = "api创建")
public class ApiDatasourceCreateDto
{

  @Schema(title = "外部系统ID")
  private Long exSystemId;
  @Schema(title = "外部系统名称")
  private String exSystemName;

  @Schema(title = "api名称")
  @NotBlank
  private String name;

  @Schema(title = "请求方式")
  @NotBlank
  private String method;

  @Schema(title = "路径")
  @NotBlank
  private String path;

  @Schema(title = "访问地址")
  private String accessUrl;

  @Schema(title = "请求数据类型")
  private String requestContentType;

  @Schema(title = "响应数据类型")
  private String responseContentType;

  @Schema(title = "请求头，JSON列表")
  private JSONArray headers;

  @Schema(title = "URL参数，JSON列表")
  private JSONArray urlParams;

  @Schema(title = "PATH参数，JSON列表")
  private JSONArray pathParams;

  @Schema(title = "说明")
  private String description;

  @Schema(title = "请求体")
  private ApiDatasourceBodyDto requestBody;

  @Schema(title = "响应体")
  private ApiDatasourceBodyDto responseBody;

  @Schema(title = "鉴权配置信息")
  private String authOptions;

  @Schema(title = "服务名")
  private String service;

  @Schema(title = "路由路径")
  private String routePath;

  @Schema(title = "来源")
  private ApiSource source;

  @Schema(title = "类型")
  private ApiType type;

  @Schema(title = "上下架状态")
  private ShelfStatus status;

  @Schema(title = "标签")
  private String tag;

  @Schema(title = "来自api文档的分组名")
  private String docGroup;

  @Schema(title = "是否是否需要字段权限校验")
  private Boolean fieldAuthEnabled;

  @Schema(title = "需要字段权限控制的字段链路")
  private String fieldJsonPath;

  public ApiAutoPageConfigDto getAutoPageConfigDto()
  {
    return autoPageConfigDto;
  }

  public void setAutoPageConfigDto(ApiAutoPageConfigDto autoPageConfigDto)
  {
    this.autoPageConfigDto = autoPageConfigDto;
  }

  @Schema(title = "自动分页配置")
  private ApiAutoPageConfigDto autoPageConfigDto;

  public String getAccessUrl()
  {
    return accessUrl;
  }

  public void setAccessUrl(String accessUrl)
  {
    this.accessUrl = accessUrl;
  }

  public String getService()
  {
    return service;
  }

  public void setService(String service)
  {
    this.service = service;
  }

  public String getRoutePath()
  {
    return routePath;
  }

  public void setRoutePath(String routePath)
  {
    this.routePath = routePath;
  }

  public ApiSource getSource()
  {
    return source;
  }

  public void setSource(ApiSource source)
  {
    this.source = source;
  }

  public ApiType getType()
  {
    return type;
  }

  public void setType(ApiType type)
  {
    this.type = type;
  }

  public ShelfStatus getStatus()
  {
    return status;
  }

  public void setStatus(ShelfStatus status)
  {
    this.status = status;
  }

  public String getTag()
  {
    return tag;
  }

  public void setTag(String tag)
  {
    this.tag = tag;
  }

  public String getDocGroup()
  {
    return docGroup;
  }

  public void setDocGroup(String docGroup)
  {
    this.docGroup = docGroup;
  }

  public Boolean getFieldAuthEnabled()
  {
    return fieldAuthEnabled;
  }

  public void setFieldAuthEnabled(Boolean fieldAuthEnabled)
  {
    this.fieldAuthEnabled = fieldAuthEnabled;
  }

  public String getFieldJsonPath()
  {
    return fieldJsonPath;
  }

  public void setFieldJsonPath(String fieldJsonPath)
  {
    this.fieldJsonPath = fieldJsonPath;
  }

  public Long getExSystemId()
  {
    return exSystemId;
  }

  public void setExSystemId(Long exSystemId)
  {
    this.exSystemId = exSystemId;
  }

  public String getExSystemName()
  {
    return exSystemName;
  }

  public void setExSystemName(String exSystemName)
  {
    this.exSystemName = exSystemName;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getMethod()
  {
    return method;
  }

  public void setMethod(String method)
  {
    this.method = method;
  }

  public String getPath()
  {
    return path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public String getRequestContentType()
  {
    return requestContentType;
  }

  public void setRequestContentType(String requestContentType)
  {
    this.requestContentType = requestContentType;
  }

  public String getResponseContentType()
  {
    return responseContentType;
  }

  public void setResponseContentType(String responseContentType)
  {
    this.responseContentType = responseContentType;
  }

  public JSONArray getHeaders()
  {
    return headers;
  }

  public void setHeaders(JSONArray headers)
  {
    this.headers = headers;
  }

  public JSONArray getUrlParams()
  {
    return urlParams;
  }

  public void setUrlParams(JSONArray urlParams)
  {
    this.urlParams = urlParams;
  }

  public JSONArray getPathParams()
  {
    return pathParams;
  }

  public void setPathParams(JSONArray pathParams)
  {
    this.pathParams = pathParams;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public ApiDatasourceBodyDto getRequestBody()
  {
    return requestBody;
  }

  public void setRequestBody(ApiDatasourceBodyDto requestBody)
  {
    this.requestBody = requestBody;
  }

  public ApiDatasourceBodyDto getResponseBody()
  {
    return responseBody;
  }

  public void setResponseBody(ApiDatasourceBodyDto responseBody)
  {
    this.responseBody = responseBody;
  }

  public ApiDatasourceParamDto toRequestBody()
  {
    return toParamCreateReqDto(requestBody);
  }

  public ApiDatasourceParamDto toResponseBody()
  {
    return toParamCreateReqDto(responseBody);
  }

  /**
   * Fills the caller's map in place; a null request body adds nothing. The walk can change array
   * properties to OBJECT on the DTO itself; see handlerProperty.
   */
  public void addRequestBodySchema(Map<String, ParamSchema> schemaMap)
  {
    addBodySchema(schemaMap, requestBody, "");
  }

  public void addResponseBodySchema(Map<String, ParamSchema> schemaMap)
  {
    addBodySchema(schemaMap, responseBody, "");
  }

  public String getAuthOptions()
  {
    return authOptions;
  }

  public void setAuthOptions(String authOptions)
  {
    this.authOptions = authOptions;
  }

  /**
   * Adds a ParamSchema for this node, then handles each child through handlerProperty, which
   * recurses into object children. An empty prefix marks the root, whose key is its name
   * unchanged; deeper nodes use the prefix plus the capitalized name.
   */
  private void addBodySchema(Map<String, ParamSchema> schemaMap, ApiDatasourceBodyDto apiDatasourceBodyDto, String prefix)
  {
    if (apiDatasourceBodyDto == null)
    {
      return;
    }

    ParamSchema paramSchema = new ParamSchema();
    paramSchema.setTitle(apiDatasourceBodyDto.getTitle());
    // An object, or an array whose elements are objects, is stored as an object schema, so array
    // wrappers never appear in the map. The node's type must be non-null, since name() is called
    // on it.
    ParamType schemaType = needHandleObjOrArray(apiDatasourceBodyDto) ? ParamType.OBJECT : apiDatasourceBodyDto.getType();
    paramSchema.setType(schemaType.name().toLowerCase());
    paramSchema.setRequired(apiDatasourceBodyDto.getRequired());

    List<ApiDatasourceBodyDto> properties = apiDatasourceBodyDto.getProperties();

    if (!CollectionUtils.isEmpty(properties))
    {
      // Keyed by property name, so a later property with the same name replaces an earlier one.
      Map<String, ParamSchemaRef> propertySchemaMap = new HashMap<>(16);
      properties.forEach(property -> handlerProperty(schemaMap, apiDatasourceBodyDto, prefix, propertySchemaMap, property));
      paramSchema.setProperties(propertySchemaMap);
    }

    if (StringUtils.hasText(prefix))
    {
      schemaMap.put(prefix + parseLetterName(apiDatasourceBodyDto.getName()), paramSchema);
    }
    else
    {
      schemaMap.put(apiDatasourceBodyDto.getName(), paramSchema);
    }
  }

  /**
   * Adds one child's entry to the parent's property map. For an object child it then recurses,
   * using the parent's own key as the new prefix. Example: root "order" with the object child
   * "item" gives refPrefix "order" and a $ref of "orderItem", and the recursive call stores the
   * child under "order" + "Item", the same key.
   */
  private void handlerProperty(Map<String, ParamSchema> schemaMap, ApiDatasourceBodyDto apiDatasourceBodyDto, String prefix, Map<String, ParamSchemaRef> propertySchemaMap, ApiDatasourceBodyDto property)
  {
    if (needHandleObjOrArray(property))
    {
      String refPrefix;
      if (StringUtils.hasText(prefix))
      {
        refPrefix = prefix + parseLetterName(apiDatasourceBodyDto.getName());
      }
      else
      {
        refPrefix = apiDatasourceBodyDto.getName();
      }
      propertySchemaMap.put(property.getName(), toParamSchemaRef(property, refPrefix + parseLetterName(property.getName())));
      // This step must come after toParamSchemaRef. That call still sees ARRAY and builds the
      // array wrapper whose items point at the ref; only then is the node retyped, so the
      // recursion builds an object schema for the element. The retyping stays on the DTO, so a
      // second walk over the same tree sees this property as a plain object.
      if (property.isArray() && property.arrayParameterizedTypeIsObject())
      {
        property.setType(ParamType.OBJECT);
      }
      addBodySchema(schemaMap, property, refPrefix);
    }
    else
    {
      // Primitive children and arrays of primitives need no nested schema, so they get no ref.
      propertySchemaMap.put(property.getName(), toParamSchemaRef(property, null));
    }
  }

  /**
   * True for objects and for arrays whose element type is missing or OBJECT; these are the nodes
   * that get their own schema entry.
   */
  private static boolean needHandleObjOrArray(ApiDatasourceBodyDto property)
  {
    return property.isObject() || property.isArray() && property.arrayParameterizedTypeIsObject();
  }

  /**
   * 对象名称首字母大写
   */
  private String parseLetterName(String name)
  {
    // Only the ASCII letters a to z are raised, by subtracting 32 from the char code. So "item"
    // becomes "Item", while "Item" or a non-Latin first letter stays as it is. An empty name
    // throws, since chars[0] is read without a length check.
    char[] chars = name.toCharArray();

    char startChar = 'a';
    char endChar = 'z';
    if (chars[0] >= startChar && chars[0] <= endChar)
    {
      chars[0] -= 32;
    }

    return String.valueOf(chars);
  }

  /**
   * One entry in the schema map. Its type is the lowercased ParamType name, and properties maps
   * each child name either to an inline type or to a $ref naming another entry.
   */
  public static class ParamSchema
  {
    private String title;
    private String type;
    private Map<String, ParamSchemaRef> properties;
    private List<String> required;

    public String getTitle()
    {
      return title;
    }

    public void setTitle(String title)
    {
      this.title = title;
    }

    public String getType()
    {
      return type;
    }

    public void setType(String type)
    {
      this.type = type;
    }

    public Map<String, ParamSchemaRef> getProperties()
    {
      return properties;
    }

    public void setProperties(Map<String, ParamSchemaRef> properties)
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
  }


  /**
   * Returns null for a missing body. Otherwise the root's ref is its raw name, which matches the
   * root key used by addBodySchema.
   */
  private ApiDatasourceParamDto toParamCreateReqDto(ApiDatasourceBodyDto reqDto)
  {
    if (reqDto == null)
    {
      return null;
    }
    ApiDatasourceParamDto result = new ApiDatasourceParamDto();
    result.setSchema(toParamSchemaRef(reqDto, reqDto.getName()));

    return result;
  }

  /**
   * 数组元素为对象时、对象类型时通过 $ref 引用 schema，基础类型直接设置 type
   */
  private ParamSchemaRef toParamSchemaRef(ApiDatasourceBodyDto reqDto, String ref)
  {
    // Arrays get an ArrayParamSchemaRef whatever the ref argument is. Its items carry the element
    // type, for example "string" for an array of STRING, or the given ref when the element type is
    // missing or OBJECT.
    if (ParamType.ARRAY.equals(reqDto.getType()))
    {
      ArrayParamSchemaRef arrayParamSchema = new ArrayParamSchemaRef();
      arrayParamSchema.setType(reqDto.getType().name().toLowerCase());
      arrayParamSchema.setTitle(reqDto.getTitle());
      ParamSchemaRef items = new ParamSchemaRef();
      if (reqDto.getParameterizedType() != null && !ParamType.OBJECT.equals(reqDto.getParameterizedType()))
      {
        items.setType(reqDto.getParameterizedType().name().toLowerCase());
      }
      else
      {
        items.set$ref(ref);
      }
      arrayParamSchema.setItems(items);
      arrayParamSchema.setDefault(reqDto.getDefault());
      arrayParamSchema.setName(reqDto.getName());
      return arrayParamSchema;
    }

    ParamSchemaRef paramSchemaRef = new ParamSchemaRef();
    // Objects point at their schema by $ref. The last branch, for primitive types, sets no $ref at
    // all, which is why handlerProperty passes null for them.
    if (ParamType.OBJECT.equals(reqDto.getType()))
    {
      paramSchemaRef.set$ref(ref);
      paramSchemaRef.setTitle(reqDto.getTitle());
      paramSchemaRef.setType(reqDto.getType().name().toLowerCase());
      paramSchemaRef.setDefault(reqDto.getDefault());
      paramSchemaRef.setName(reqDto.getName());
      return paramSchemaRef;
    }

    paramSchemaRef.setType(reqDto.getType().name().toLowerCase());
    paramSchemaRef.setTitle(reqDto.getTitle());
    paramSchemaRef.setDefault(reqDto.getDefault());
    paramSchemaRef.setName(reqDto.getName());

    return paramSchemaRef;
  }

}
