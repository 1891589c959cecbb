/*
 * Carries the full definition of one API data source for detail views: identity, owning external
 * system, HTTP method, path and access URL, content types, headers, URL and path parameters,
 * request and response bodies, parameter schema, auth options, routing, classification enums,
 * field-permission settings and auto paging config. Structured parts are held as fastjson
 * JSONArray or JSONObject trees rather than typed classes. Every accessor reads or writes one
 * field directly with no checks, and every field starts null.
 */
package com.renrelin.mp.bbc.api.api.vo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.bbc.api.api.dto.ApiAutoPageConfigDto;
import com.renrelin.mp.bbc.api.api.enums.ApiSource;
import com.renrelin.mp.bbc.api.api.enums.ApiType;
import com.renrelin.mp.bbc.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * A mutable bean without synchronization; setters accept null and overwrite earlier values.
 */
@Schema(title = "api返回")
public class ApiDatasourceVo {
    @Schema(title = "apiId")
    private Long id;
    @Schema(title = "编码")
    private String code;

    @Schema(title = "api名称")
    private String name;
    /**
     * Both the external system id and its name are kept, so a reader can link by id and show the
     * name from the same object.
     */
    @Schema(title = "外部系统ID")
    private Long exSystemId;
    @Schema(title = "外部系统名称")
    private String exSystemName;

    /**
     * method is a free string; nothing here restricts it to known HTTP verbs or normalizes its
     * case.
     */
    @Schema(title = "请求方式")
    private String method;
    @Schema(title = "路径")
    private String path;
    /**
     * accessUrl is stored separately from method and path; nothing here derives it from them or
     * checks it against them.
     */
    @Schema(title = "访问地址")
    private String accessUrl;
    /**
     * 请求数据类型
     */
    @Schema(title = "请求数据类型")
    private String requestContentType;
    /**
     * 响应数据类型
     */
    @Schema(title = "响应数据类型")
    private String responseContentType;
    /**
     * 请求头，JSON列表
     */
    @Schema(title = "请求头，JSON列表")
    private JSONArray headers;
    /**
     * URL参数，JSON格式
     */
    @Schema(title = "URL参数，JSON格式")
    private JSONArray urlParams;
    /**
     * PATH参数，JSON格式
     */
    @Schema(title = "PATH参数，JSON格式")
    private JSONArray pathParams;
    /**
     * 请求体，JSON格式
     */
    @Schema(title = "请求体，JSON格式")
    private JSONObject requestBody;
    /**
     * 响应体，JSON格式
     */
    @Schema(title = "响应体，JSON格式")
    private JSONObject responseBody;
    /**
     * 参数定义，记录参数对象的定义
     */
    @Schema(title = "参数定义，记录参数对象的定义")
    private JSONObject paramSchema;
    /**
     * 描述
     */
    @Schema(title = "说明")
    private String description;
    /**
     * 鉴权相关配置信息
     */
    @Schema(title = "鉴权配置信息")
    private String authOptions;
    /**
     * 服务名
     */
    @Schema(title = "服务名")
    private String service;
    /**
     * 调用路径
     */
    @Schema(title = "路由路径")
    private String routePath;
    /**
     * 数据源来源
     */
    @Schema(title = "来源")
    private ApiSource source;
    /**
     * api类型
     */
    @Schema(title = "类型")
    private ApiType type;
    /**
     * status, like source and type, can be filled from text with the enum's forName, which returns
     * null for unrecognised names.
     */
    @Schema(title = "上下架状态")
    private ShelfStatus status;
    @Schema(title = "标签")
    private String tag;
    @Schema(title = "来自api文档的分组名")
    private String docGroup;
    /**
     * Boxed Boolean that is null until set; unboxing it in a condition while null throws
     * NullPointerException.
     */
    @Schema(title = "是否是否需要字段权限校验")
    private Boolean fieldAuthEnabled;
    /**
     * fieldJsonPath is a single string, not a list, and is stored unvalidated.
     */
    @Schema(title = "需要字段权限控制的字段链路")
    private String fieldJsonPath;

    /**
     * Auto paging config travels as its own DTO object and is null when none was set.
     */
    @Schema(title = "自动分页配置")
    private ApiAutoPageConfigDto autoPageConfigDto;

    /**
     * Returns the held DTO instance, so changes made through it are seen by this bean.
     */
    public ApiAutoPageConfigDto getAutoPageConfigDto() {
        return autoPageConfigDto;
    }

    public void setAutoPageConfigDto(ApiAutoPageConfigDto autoPageConfigDto) {
        this.autoPageConfigDto = autoPageConfigDto;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * Returns the live JSONArray, not a copy; adding or removing entries through it changes this
     * bean's headers, and the same holds for the other JSON getters below.
     */
    public JSONArray getHeaders() {
        return headers;
    }

    /**
     * Stores the array reference as given, so later changes the caller makes to that array show up
     * here.
     */
    public void setHeaders(JSONArray headers) {
        this.headers = headers;
    }

    public JSONArray getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(JSONArray urlParams) {
        this.urlParams = urlParams;
    }

    public JSONArray getPathParams() {
        return pathParams;
    }

    public void setPathParams(JSONArray pathParams) {
        this.pathParams = pathParams;
    }

    /**
     * The request body is one JSONObject tree; null means no body was set, which is distinct from
     * an empty object.
     */
    public JSONObject getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(JSONObject requestBody) {
        this.requestBody = requestBody;
    }

    public JSONObject getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(JSONObject responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * paramSchema is a separate JSONObject from requestBody and responseBody; this class does not
     * keep them consistent with each other.
     */
    public JSONObject getParamSchema() {
        return paramSchema;
    }

    public void setParamSchema(JSONObject paramSchema) {
        this.paramSchema = paramSchema;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Auth options are kept as a raw string, not parsed JSON, so any structure inside is left to
     * the caller to interpret.
     */
    public String getAuthOptions() {
        return authOptions;
    }

    public void setAuthOptions(String authOptions) {
        this.authOptions = authOptions;
    }
}
