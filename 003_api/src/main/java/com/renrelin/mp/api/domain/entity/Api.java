/*
 * Maps one row of the api table; headers, parameters, bodies and schema are held as raw JSON text,
 * and toRspDto builds the response DTO with those texts parsed into fastjson arrays and objects
 * while the plain strings and enums come over through a property copy.
 */
package com.renrelin.mp.api.domain.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.ApiType;
import com.renrelin.mp.api.api.enums.ShelfStatus;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import org.apache.commons.lang3.StringUtils;

/**
 * Entity for the api table. Headers, url and path params, the request and response bodies and the
 * param schema are stored as JSON text; a blank value means absent.
 */
@Table(name = "api")
public class Api extends BusinessEntityWithTenant {

    private String name;

    private String method;

    private String path;

    private String requestContentType;

    private String responseContentType;

    /**
     * JSON array text; toRspDto reads it with parseArray, so it is expected to hold an array, not
     * an object.
     */
    private String headers;

    /**
     * JSON array text, parsed the same way as headers.
     */
    private String urlParams;

    /**
     * JSON array text, parsed the same way as headers.
     */
    private String pathParams;

    /**
     * JSON object text; toRspDto reads it with parseObject, so it is expected to hold an object.
     */
    private String requestBody;

    /**
     * JSON object text, parsed the same way as requestBody.
     */
    private String responseBody;

    /**
     * JSON object text, parsed the same way as requestBody.
     */
    private String paramSchema;

    private String description;

    private String service;

    private String routePath;

    private ApiSource source;

    private ApiType type;

    private ShelfStatus status;

    private String tag;

    private String docGroup;

    /**
     * 转返回对象, JSON字段解析为对象; 空值为 null
     */
    public ApiRspDto toRspDto() {
        // The property copy runs first; the id and the six JSON fields are then set explicitly,
        // replacing whatever the copy left in them.
        ApiRspDto rspDto = BeanUtils.copyProperties(new ApiRspDto(), this);
        rspDto.setId(getId());
        // isBlank treats null, "" and whitespace-only text as absent and gives null;
        // "[{\"k\":\"v\"}]" gives a JSONArray holding one JSONObject; malformed text throws
        // fastjson's JSONException and aborts the whole conversion.
        rspDto.setHeaders(StringUtils.isBlank(getHeaders()) ? null : JSON.parseArray(getHeaders()));
        rspDto.setUrlParams(StringUtils.isBlank(getUrlParams()) ? null : JSON.parseArray(getUrlParams()));
        rspDto.setPathParams(StringUtils.isBlank(getPathParams()) ? null : JSON.parseArray(getPathParams()));
        // The three object fields are parsed with DisableCircularReferenceDetect, which the array
        // fields above do not pass.
        rspDto.setRequestBody(StringUtils.isBlank(getRequestBody()) ? null : JSON.parseObject(getRequestBody(), Feature.DisableCircularReferenceDetect));
        rspDto.setResponseBody(StringUtils.isBlank(getResponseBody()) ? null : JSON.parseObject(getResponseBody(), Feature.DisableCircularReferenceDetect));
        rspDto.setParamSchema(StringUtils.isBlank(getParamSchema()) ? null : JSON.parseObject(getParamSchema(), Feature.DisableCircularReferenceDetect));
        return rspDto;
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

    public String getHeaders() {
        return headers;
    }

    /**
     * Stored as given without any check; malformed JSON only surfaces when toRspDto parses it.
     */
    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getUrlParams() {
        return urlParams;
    }

    /**
     * Not checked here either; errors surface in toRspDto.
     */
    public void setUrlParams(String urlParams) {
        this.urlParams = urlParams;
    }

    public String getPathParams() {
        return pathParams;
    }

    /**
     * Not checked here either; errors surface in toRspDto.
     */
    public void setPathParams(String pathParams) {
        this.pathParams = pathParams;
    }

    public String getRequestBody() {
        return requestBody;
    }

    /**
     * Not checked here either; errors surface in toRspDto.
     */
    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }

    /**
     * Not checked here either; errors surface in toRspDto.
     */
    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public String getParamSchema() {
        return paramSchema;
    }

    /**
     * Not checked here either; errors surface in toRspDto.
     */
    public void setParamSchema(String paramSchema) {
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
