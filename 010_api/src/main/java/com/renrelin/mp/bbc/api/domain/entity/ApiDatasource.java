/*
 * Persistence entity for the bbc_api_datasource table, holding one API definition. Its structured
 * parts (headers, URL and path params, request and response bodies, parameter schema, auto-page
 * config) are stored as JSON text. fromApiDatasourceCreateDto turns a create DTO into this form:
 * it serializes each part, stores "" for an absent part, and builds a combined schema map. toVo
 * reverses that, parsing non-blank text back into structures and turning blank text into null,
 * while toListVo only copies plain properties. initCode derives code from service, method and path
 * when no code is set.
 */
package com.renrelin.mp.bbc.api.domain.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.renrelin.mp.bbc.api.api.dto.ApiAutoPageConfigDto;
import com.renrelin.mp.bbc.api.api.dto.ApiDatasourceCreateDto;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceListVo;
import com.renrelin.mp.bbc.api.api.vo.ApiDatasourceVo;
import com.renrelin.mp.bbc.api.infra.ApiUtil;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@Table(name = "bbc_api_datasource")
public class ApiDatasource extends BusinessEntityWithAppInstance {

    private String code;

    private Long exSystemId;

    private String exSystemName;

    private String name;

    private String method;

    private String path;

    /**
     * Defaults to path when blank at creation time.
     */
    private String accessUrl;

    /**
     * JSON array text. It is "" when the create DTO had none, and toVo parses it with
     * JSON.parseArray.
     */
    private String urlParams;

    /**
     * Stored and parsed the same way as urlParams.
     */
    private String pathParams;

    private String requestContentType;

    private String responseContentType;

    /**
     * Same JSON-array-or-"" form as urlParams.
     */
    private String headers;

    /**
     * JSON object text built from the create DTO, or "" when the DTO had no request body.
     */
    private String requestBody;

    private String responseBody;

    /**
     * JSON of a map from names to ApiDatasourceCreateDto.ParamSchema, filled from both the request
     * and the response body.
     */
    private String paramSchema;

    private String description;

    /**
     * Kept as opaque text; toVo passes it through unparsed.
     */
    private String authOptions;

    private String service;

    private String routePath;

    private ApiSource source;

    private ApiType type;

    private ShelfStatus status;

    private String tag;

    private String docGroup;

    private Boolean fieldAuthEnabled;

    private String fieldJsonPath;

    /**
     * JSON of an ApiAutoPageConfigDto, or "" when none was supplied.
     */
    private String autoPageConfig;

    /**
     * Fills code only when it is null, empty or whitespace, so an existing code is never replaced.
     * Set service, method and path first, because they are read at the moment this runs.
     */
    public void initCode() {
        if (StringUtils.isBlank(code)) {
            code = ApiUtil.buildCode(service, method, path);
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getRoutePath() {
        return routePath;
    }

    public void setRoutePath(String routePath) {
        this.routePath = routePath;
    }

    public ApiSource getSource() {
        return source;
    }

    public void setSource(ApiSource source) {
        this.source = source;
    }

    public ApiType getType() {
        return type;
    }

    public void setType(ApiType type) {
        this.type = type;
    }

    public ShelfStatus getStatus() {
        return status;
    }

    public void setStatus(ShelfStatus status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDocGroup() {
        return docGroup;
    }

    public void setDocGroup(String docGroup) {
        this.docGroup = docGroup;
    }

    public Boolean getFieldAuthEnabled() {
        return fieldAuthEnabled;
    }

    public void setFieldAuthEnabled(Boolean fieldAuthEnabled) {
        this.fieldAuthEnabled = fieldAuthEnabled;
    }

    public String getFieldJsonPath() {
        return fieldJsonPath;
    }

    public void setFieldJsonPath(String fieldJsonPath) {
        this.fieldJsonPath = fieldJsonPath;
    }

    public Long getExSystemId() {
        return exSystemId;
    }

    public void setExSystemId(Long exSystemId) {
        this.exSystemId = exSystemId;
    }

    public String getExSystemName() {
        return exSystemName;
    }

    public void setExSystemName(String exSystemName) {
        this.exSystemName = exSystemName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public String getPathParams() {
        return pathParams;
    }

    public void setPathParams(String pathParams) {
        this.pathParams = pathParams;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public void setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public void setResponseContentType(String responseContentType) {
        this.responseContentType = responseContentType;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getParamSchema() {
        return paramSchema;
    }

    public void setParamSchema(String paramSchema) {
        this.paramSchema = paramSchema;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuthOptions() {
        return authOptions;
    }

    public void setAuthOptions(String authOptions) {
        this.authOptions = authOptions;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getAutoPageConfig() {
        return autoPageConfig;
    }

    public void setAutoPageConfig(String autoPageConfig) {
        this.autoPageConfig = autoPageConfig;
    }

    /**
     * 转VO
     */
    public ApiDatasourceVo toVo() {
        // The generic copy runs first; the lines below then set the id and every JSON-backed field
        // explicitly, so those do not depend on what the copy mapped.
        ApiDatasourceVo vo = BeanUtils.copyProperties(new ApiDatasourceVo(), this);
        vo.setId(getId());
        // Blank text, including the "" written by fromApiDatasourceCreateDto, becomes null rather
        // than an empty list. For example, headers "" gives null, and "[]" gives an empty array.
        vo.setHeaders(StringUtils.isBlank(getHeaders()) ? null: JSON.parseArray(getHeaders()));
        vo.setUrlParams(StringUtils.isBlank(getUrlParams()) ? null: JSON.parseArray(getUrlParams()));
        vo.setPathParams(StringUtils.isBlank(getPathParams()) ? null: JSON.parseArray(getPathParams()));
        // refAsKey makes fastjson read "$ref" keys in stored bodies and schemas as plain keys.
        // They are not resolved as references.
        vo.setRequestBody(StringUtils.isBlank(getRequestBody()) ? null: JSON.parseObject(ApiUtil.refAsKey(getRequestBody()), Feature.DisableCircularReferenceDetect));
        vo.setResponseBody(StringUtils.isBlank(getResponseBody()) ? null: JSON.parseObject(ApiUtil.refAsKey(getResponseBody()), Feature.DisableCircularReferenceDetect));
        // Parsed as a generic JSON object, not back into a typed map of ParamSchema.
        vo.setParamSchema(StringUtils.isBlank(getParamSchema()) ? null: JSON.parseObject(ApiUtil.refAsKey(getParamSchema()), Feature.DisableCircularReferenceDetect));
        // Unlike the bodies, this is bound to a typed ApiAutoPageConfigDto and does not go through
        // refAsKey.
        vo.setAutoPageConfigDto(StringUtils.isBlank(getAutoPageConfig()) ? null: JSON.parseObject(getAutoPageConfig(), ApiAutoPageConfigDto.class));
        // Set explicitly as the raw stored string.
        vo.setAuthOptions(getAuthOptions());
        return vo;
    }

    /**
     * Does no JSON parsing; the list VO gets only what copyProperties maps plus the id.
     */
    public ApiDatasourceListVo toListVo() {
        ApiDatasourceListVo vo = BeanUtils.copyProperties(new ApiDatasourceListVo(), this);
        vo.setId(getId());
        return vo;
    }

    public static ApiDatasource fromApiDatasourceCreateDto(ApiDatasourceCreateDto dto){
        // Both schema collectors below write into this one map before it is serialized; 16 is only
        // the initial capacity.
        Map<String, ApiDatasourceCreateDto.ParamSchema> schemaMap=new HashMap<>(16);
        dto.addRequestBodySchema(schemaMap);
        dto.addResponseBodySchema(schemaMap);

        // The copy must come first, because the explicit setters below overwrite the JSON-backed
        // fields with serialized text.
        ApiDatasource api = BeanUtils.copyProperties(new ApiDatasource(),dto);
        // The null check reads getRequestBody, but the serialized value comes from
        // toRequestBody(). A null body is stored as "" rather than "null", so toVo's blank check
        // maps it back to null.
        api.setRequestBody(dto.getRequestBody() == null ? "" : JSON.toJSONString(dto.toRequestBody()));
        api.setResponseBody(dto.getResponseBody() == null ? "" : JSON.toJSONString(dto.toResponseBody()));
        // Always serialized, even when empty. An empty map is stored as "{}", which toVo parses to
        // an empty object instead of null.
        api.setParamSchema(JSON.toJSONString(schemaMap));
        api.setUrlParams(dto.getUrlParams() == null ? "" : JSON.toJSONString(dto.getUrlParams()));
        api.setPathParams(dto.getPathParams() == null ? "" : JSON.toJSONString(dto.getPathParams()));
        api.setHeaders(dto.getHeaders() == null ? "": JSON.toJSONString(dto.getHeaders()));
        // An absent config becomes "", matching the other JSON fields, so toVo's isBlank check
        // returns null for it.
        if (null != dto.getAutoPageConfigDto()) {
            api.setAutoPageConfig(JSON.toJSONString(dto.getAutoPageConfigDto()));
        }
        else {
            api.setAutoPageConfig("");
        }
        // Example: a blank accessUrl with path "/orders" is stored as "/orders", while a non-blank
        // accessUrl is kept as given.
        if (StringUtils.isBlank(api.getAccessUrl())) {
            api.setAccessUrl(api.getPath());
        }
        return api;
    }
}
