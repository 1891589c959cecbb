/*
 * Holds an api described as an entity: a name, a code, a url prefix, a description, and two lists
 * of fields for the request and the response. It has no logic beyond accessors, and either list
 * may be null.
 */
package com.renrelin.mp.bbc.api.api.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * An api seen as a pseudo entity: its request fields (path, url and body params) and its response
 * fields.
 */
public class ApiEntityVo {
    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String code;
    /**
     * A prefix as a plain string, not combined with any path by this class.
     */
    @Schema(title = "地址前缀")
    private String urlPrefix;
    @Schema(title = "描述")
    private String description;
    /**
     * Per the class comment, this list gathers path, url and body parameters together, so one list
     * covers every request input.
     */
    @Schema(title = "请求字段")
    private List<ApiEntityFieldVo> requestFields;
    /**
     * Kept separate from requestFields, so a field name may appear in both lists without clashing.
     */
    @Schema(title = "响应字段")
    private List<ApiEntityFieldVo> responseFields;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ApiEntityFieldVo> getRequestFields() {
        return requestFields;
    }

    public void setRequestFields(List<ApiEntityFieldVo> requestFields) {
        this.requestFields = requestFields;
    }

    public List<ApiEntityFieldVo> getResponseFields() {
        return responseFields;
    }

    public void setResponseFields(List<ApiEntityFieldVo> responseFields) {
        this.responseFields = responseFields;
    }
}
