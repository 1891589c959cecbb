/*
 * Request to invoke one configured api by its id. It carries the headers, the path and query
 * parameter maps, an optional raw body and a timeout in seconds. Only apiId and timeoutSeconds are
 * required by bean validation, and every map may be null.
 */
package com.renrelin.mp.bbc.api.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Map;

/**
 * One call of a configured api: path params fill the {name} placeholders of its access url, url
 * params go to the query string.
 */
@Schema(title = "调用api")
public class ApiCallDto {

    @Schema(title = "API数据源id")
    @NotNull
    private Long apiId;

    @Schema(title = "请求头")
    private Map<String, String> headers;

    @Schema(title = "路径参数")
    private Map<String, String> pathParams;

    @Schema(title = "请求参数")
    private Map<String, String> urlParams;

    /**
     * Values are Object, unlike the String maps above, so nested or numeric data can be attached.
     * Per the title, these are extra values for the call log.
     */
    @Schema(title = "日志自定义参数")
    private Map<String, Object> customParams;

    /**
     * Sent as a raw string, so the caller must serialize JSON or any other format beforehand.
     */
    @Schema(title = "请求体")
    private String body;

    /**
     * Expressed in seconds, so 30 means a thirty-second limit. Only null is rejected, and no range
     * annotation stops 0 or a negative number.
     */
    @Schema(title = "超时时间(秒)")
    @NotNull
    private Integer timeoutSeconds;

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getPathParams() {
        return pathParams;
    }

    public void setPathParams(Map<String, String> pathParams) {
        this.pathParams = pathParams;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(Map<String, String> urlParams) {
        this.urlParams = urlParams;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public void setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(Integer timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
