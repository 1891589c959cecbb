/*
 * Describes one stored api as returned to callers: the fields of ApiCreateReqDto plus its id, with
 * the bodies in converted JSON form instead of ApiBodyDto trees. requestBody and responseBody
 * follow the ApiParamDto layout, {"schema": {...}}. Each $ref inside them names an entry of
 * paramSchema, which holds the named object definitions. The class is plain data with no logic, so
 * a caller rebuilding a body must follow those $ref names through paramSchema itself.
 */
package com.renrelin.mp.api.api.dto.rsp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.ApiType;
import com.renrelin.mp.api.api.enums.ShelfStatus;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "api返回")
public class ApiRspDto {

    /**
     * The id that ApiModifyReqDto and ApiChangeStatusReqDto take to address this api.
     */
    @Schema(title = "apiId")
    private Long id;

    @Schema(title = "api名称")
    private String name;

    @Schema(title = "请求方式")
    private String method;

    @Schema(title = "路径")
    private String path;

    @Schema(title = "请求数据类型")
    private String requestContentType;

    @Schema(title = "响应数据类型")
    private String responseContentType;

    /**
     * Headers and URL and path parameters come back as raw JSON arrays, the same type
     * ApiCreateReqDto uses for them.
     */
    @Schema(title = "请求头，JSON列表")
    private JSONArray headers;

    @Schema(title = "URL参数，JSON列表")
    private JSONArray urlParams;

    @Schema(title = "PATH参数，JSON列表")
    private JSONArray pathParams;

    /**
     * Holds only the root description; nested object levels are reached through $ref into
     * paramSchema.
     */
    @Schema(title = "请求体，JSON格式")
    private JSONObject requestBody;

    /**
     * Same layout as requestBody, built from the response tree.
     */
    @Schema(title = "响应体，JSON格式")
    private JSONObject responseBody;

    /**
     * Keys follow the ApiCreateReqDto naming: the root's bare name, then the parent key plus the
     * capitalised child name, for example "order" and "orderItems".
     */
    @Schema(title = "参数定义，记录参数对象的定义")
    private JSONObject paramSchema;

    @Schema(title = "说明")
    private String description;

    /**
     * Together with tag, this scopes which existing apis count as duplicates in an entity bundle.
     */
    @Schema(title = "服务名")
    private String service;

    @Schema(title = "路由路径")
    private String routePath;

    @Schema(title = "来源")
    private ApiSource source;

    @Schema(title = "类型")
    private ApiType type;

    /**
     * The shelf state that ApiChangeStatusReqDto changes.
     */
    @Schema(title = "上下架状态")
    private ShelfStatus status;

    @Schema(title = "标签")
    private String tag;

    /**
     * tag and docGroup are the grouping values given at creation, shared by every api from one
     * ApiBundleCreateForEntityReqDto.
     */
    @Schema(title = "来自api文档的分组名")
    private String docGroup;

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

    public JSONArray getHeaders() {
        return headers;
    }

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
}
