/*
 * Records one outbound api call in two steps. First, init captures what is about to be sent and
 * stamps the start time. Then callSuccess or callError fills in the outcome and the elapsed
 * milliseconds. Both finishing methods measure from startTime, so init, or setStartTime, must run
 * first. Headers, params and custom params are stored as JSON strings, while the body is kept as
 * given.
 */
package com.renrelin.mp.bbc.api.domain.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.bbc.api.infra.http.HttpResponse;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Entity for the bbc_api_call_log table: one call of an api datasource, with the request as it was
 * sent (after the auth plugin) and its outcome. Headers, params and custom params are stored as JSON.
 */
@Table(name = "bbc_api_call_log")
public class ApiCallLog extends BusinessEntityWithTenant {

    private Long apiId;

    private String apiCode;

    private String apiName;

    private String method;

    private String url;

    private String headers;

    private String params;

    /**
     * Values may be any object. fastjson serializes them, so nested maps or beans appear as nested
     * JSON.
     */
    private String customParams;

    private String body;

    /**
     * Null until a finishing method runs; either one leaves it true or false.
     */
    private Boolean success;

    /**
     * callError never sets this, so it stays null when no HTTP answer was received.
     */
    private Integer statusCode;

    private String response;

    private String errorMsg;

    private Date startTime;

    /**
     * 耗时, 毫秒
     */
    private Long costTime;

    /**
     * 调用前记录请求
     */
    public static ApiCallLog init(ApiDatasource api, String url, Map<String, String> headers, Map<String, String> params,
                                  Map<String, Object> customParams, String body) {
        // The method comes from the datasource, while the url is passed in, so the caller supplies
        // the final url it built.
        ApiCallLog log = new ApiCallLog();
        log.setApiId(api.getId());
        log.setApiCode(api.getCode());
        log.setApiName(api.getName());
        log.setMethod(api.getMethod());
        log.setUrl(url);
        // A null map stays null rather than becoming {}, which keeps "none given" distinct from an
        // empty map.
        log.setHeaders(headers == null ? null : JSON.toJSONString(headers));
        log.setParams(params == null ? null : JSON.toJSONString(params));
        log.setCustomParams(customParams == null ? null : JSON.toJSONString(customParams));
        log.setBody(body);
        // The clock starts here, so costTime covers everything between init and the finishing
        // call, not only network time.
        log.setStartTime(new Date());
        return log;
    }

    /**
     * 记录响应; 非2xx的响应也算调用完成, success 取响应的结果
     */
    public void callSuccess(HttpResponse result) {
        // Boolean.TRUE.equals turns a null success into false. A non-2xx answer also lands here: a
        // 404 gives success false, statusCode 404, and the body kept in response.
        this.success = Boolean.TRUE.equals(result.getSuccess());
        this.statusCode = result.getStatusCode();
        this.response = result.getContent();
        this.errorMsg = result.getErrorMsg();
        // Cost is wall-clock milliseconds since init: a start at 1000 and a finish at 1250 gives
        // 250. A null startTime throws NullPointerException here.
        this.costTime = System.currentTimeMillis() - startTime.getTime();
    }

    /**
     * 记录调用异常
     */
    public void callError(Exception e) {
        // statusCode and response keep whatever they held, normally null, because the call
        // produced no answer.
        this.success = false;
        // ExceptionUtils.getMessage yields the simple class name plus the message, such as
        // "SocketTimeoutException: timeout". The type therefore survives even when the message is
        // empty.
        this.errorMsg = ExceptionUtils.getMessage(e);
        this.costTime = System.currentTimeMillis() - startTime.getTime();
    }

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public String getApiCode() {
        return apiCode;
    }

    public void setApiCode(String apiCode) {
        this.apiCode = apiCode;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeaders() {
        return headers;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCustomParams() {
        return customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Long getCostTime() {
        return costTime;
    }

    public void setCostTime(Long costTime) {
        this.costTime = costTime;
    }
}
