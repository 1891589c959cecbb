/*
 * Holds the settings for an HTTP request action: service name, request method, path, whether flow
 * variables are sent, connect and read timeouts in milliseconds, and optional extraction of an
 * error message from a given path. It is a Serializable bean whose only logic,
 * errorMsgPathIfEnabled, gates errorMsgPath on the extraErrorMsg flag.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.HttpActionHttpMethod;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

public class InternalHttpActionConfigDto implements Serializable {

    /**
     * Fixed stream version id. Changing it stops instances serialized under the old value from
     * deserializing.
     */
    private static final long serialVersionUID = 1L;

    @Schema(title = "服务名")
    private String serviceName;

    @Schema(title = "请求方式")
    private HttpActionHttpMethod httpMethod;

    @Schema(title = "请求地址")
    private String apiPath;

    @Schema(title = "是否发送流程变量信息")
    private Boolean sendVariablesJson;

    /**
     * Boxed Long with no bounds check, so null, zero or negative values are stored as given. The
     * same holds for readTimeoutMs.
     */
    @Schema(title = "连接超时时间, 单位毫秒")
    private Long connectionTimeoutMs;

    @Schema(title = "传输超时时间, 单位毫秒")
    private Long readTimeoutMs;

    @Schema(title = "是否提取回调接口返回错误信息")
    private Boolean extraErrorMsg;

    /**
     * Kept even while extraErrorMsg is off. Read it through errorMsgPathIfEnabled to honour the
     * flag.
     */
    @Schema(title = "错误信息路径")
    private String errorMsgPath;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public HttpActionHttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpActionHttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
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
     * Returns the error message path only when error message extraction is enabled, otherwise null.
     */
    public String errorMsgPathIfEnabled() {
        // For example, extraErrorMsg null or false yields null even when errorMsgPath is set,
        // while TRUE yields errorMsgPath, which may itself be null.
        return Boolean.TRUE.equals(extraErrorMsg) ? errorMsgPath : null;
    }
}
