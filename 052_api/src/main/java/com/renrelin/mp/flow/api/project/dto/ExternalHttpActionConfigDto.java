/*
 * Describes an event action that calls an address given directly, with no interface ID: address
 * and method, custom header and URL parameter lists, whether flow variables are sent, two timeouts
 * and error-message extraction. Its errorMsgPathIfEnabled repeats the rule in
 * CustomHttpActionConfigDto, so a change to one needs the same change in the other to keep both
 * action types consistent.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.HttpActionHttpMethod;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

public class ExternalHttpActionConfigDto implements Serializable {

    /**
     * Pinned at 1; changing it stops earlier serialized instances from loading.
     */
    private static final long serialVersionUID = 1L;

    @Schema(title = "请求地址")
    private String apiPath;

    @Schema(title = "请求方式")
    private HttpActionHttpMethod httpMethod;

    @Schema(title = "自定义请求头")
    private List<CustomApiParamValueDto> customHeader;

    @Schema(title = "自定义URL参数")
    private List<CustomApiParamValueDto> customUrlParam;

    @Schema(title = "是否发送流程变量信息")
    private Boolean sendVariablesJson;

    /**
     * Both timeouts are nullable Long milliseconds with no default or range check here; for
     * example, 3000 means three seconds, and null leaves the choice to the code that makes the
     * call.
     */
    @Schema(title = "连接超时时间, 单位毫秒")
    private Long connectionTimeoutMs;

    @Schema(title = "传输超时时间, 单位毫秒")
    private Long readTimeoutMs;

    @Schema(title = "是否提取回调接口返回错误信息")
    private Boolean extraErrorMsg;

    @Schema(title = "错误信息路径")
    private String errorMsgPath;

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public HttpActionHttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpActionHttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public List<CustomApiParamValueDto> getCustomHeader() {
        return customHeader;
    }

    public void setCustomHeader(List<CustomApiParamValueDto> customHeader) {
        this.customHeader = customHeader;
    }

    public List<CustomApiParamValueDto> getCustomUrlParam() {
        return customUrlParam;
    }

    public void setCustomUrlParam(List<CustomApiParamValueDto> customUrlParam) {
        this.customUrlParam = customUrlParam;
    }

    public Boolean getSendVariablesJson() {
        return sendVariablesJson;
    }

    public void setSendVariablesJson(Boolean sendVariablesJson) {
        this.sendVariablesJson = sendVariablesJson;
    }

    public Long getConnectionTimeoutMs() {
        return connectionTimeoutMs;
    }

    public void setConnectionTimeoutMs(Long connectionTimeoutMs) {
        this.connectionTimeoutMs = connectionTimeoutMs;
    }

    public Long getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public void setReadTimeoutMs(Long readTimeoutMs) {
        this.readTimeoutMs = readTimeoutMs;
    }

    public Boolean getExtraErrorMsg() {
        return extraErrorMsg;
    }

    public void setExtraErrorMsg(Boolean extraErrorMsg) {
        this.extraErrorMsg = extraErrorMsg;
    }

    public String getErrorMsgPath() {
        return errorMsgPath;
    }

    public void setErrorMsgPath(String errorMsgPath) {
        this.errorMsgPath = errorMsgPath;
    }

    /**
     * Yields errorMsgPath only when extraErrorMsg is Boolean.TRUE; null or false gives null even
     * if a path is set, and no unboxing of a null flag happens.
     */
    public String errorMsgPathIfEnabled() {
        return Boolean.TRUE.equals(this.extraErrorMsg)
                ? this.errorMsgPath
                : null;
    }

}
