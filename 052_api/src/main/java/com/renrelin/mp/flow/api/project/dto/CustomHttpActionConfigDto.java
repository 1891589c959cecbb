/*
 * Describes an event action that calls a registered interface: the interface identity and
 * location, the call style, header, path, URL and body parameter lists, a body template, and
 * error-message extraction. Apart from getters and setters, the only behaviour is
 * errorMsgPathIfEnabled, which combines the extraction switch with the error path so callers
 * receive a path only when extraction is switched on. Several fields are labelled as carried over
 * from the interface record, so this object holds its own copy of them alongside apiId.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.ActionCallType;
import com.renrelin.mp.flow.api.project.enums.BodyParamType;
import com.renrelin.mp.flow.api.project.enums.HttpActionHttpMethod;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

public class CustomHttpActionConfigDto implements Serializable {

    /**
     * Serialization version pinned at 1; changing it breaks reading instances serialized before
     * the change.
     */
    private static final long serialVersionUID = 1L;

    @Schema(title = "关联接口")
    private Long apiId;

    @Schema(title = "关联接口名, 从接口信息带过来")
    private String apiName;

    @Schema(title = "接口地址, 从接口信息带过来")
    private String apiPath;

    @Schema(title = "服务名, 从接口信息带过来")
    private String serviceId;

    @Schema(title = "请求方式, 从接口信息带过来")
    private HttpActionHttpMethod httpMethod;

    /**
     * A call type is also stored on EventConfigDto, so the same event can carry two values;
     * nothing here reconciles them.
     */
    @Schema(title = "调用方式")
    private ActionCallType callType;

    /**
     * The four parameter lists share one element type and are stored and returned as given,
     * without copying, so a caller that mutates a returned list changes this object.
     */
    @Schema(title = "请求头")
    private List<CustomApiParamValueDto> headers;

    @Schema(title = "路径参数")
    private List<CustomApiParamValueDto> pathParams;

    @Schema(title = "URL参数")
    private List<CustomApiParamValueDto> urlParams;

    @Schema(title = "请求体参数类型, 从接口信息带过来")
    private BodyParamType bodyParamType;

    @Schema(title = "请求体参数")
    private List<CustomApiParamValueDto> bodyParams;

    @Schema(title = "请求体模板, 请求体类型为JSON或RAW时使用, 从接口信息带过来")
    private String bodyTemplate;

    @Schema(title = "是否提取回调接口返回错误信息")
    private Boolean extraErrorMsg;

    @Schema(title = "错误信息路径")
    private String errorMsgPath;

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public HttpActionHttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpActionHttpMethod httpMethod) {
        this.httpMethod = httpMethod;
    }

    public ActionCallType getCallType() {
        return callType;
    }

    public void setCallType(ActionCallType callType) {
        this.callType = callType;
    }

    public List<CustomApiParamValueDto> getHeaders() {
        return headers;
    }

    public void setHeaders(List<CustomApiParamValueDto> headers) {
        this.headers = headers;
    }

    public List<CustomApiParamValueDto> getPathParams() {
        return pathParams;
    }

    public void setPathParams(List<CustomApiParamValueDto> pathParams) {
        this.pathParams = pathParams;
    }

    public List<CustomApiParamValueDto> getUrlParams() {
        return urlParams;
    }

    public void setUrlParams(List<CustomApiParamValueDto> urlParams) {
        this.urlParams = urlParams;
    }

    public BodyParamType getBodyParamType() {
        return bodyParamType;
    }

    public void setBodyParamType(BodyParamType bodyParamType) {
        this.bodyParamType = bodyParamType;
    }

    public List<CustomApiParamValueDto> getBodyParams() {
        return bodyParams;
    }

    public void setBodyParams(List<CustomApiParamValueDto> bodyParams) {
        this.bodyParams = bodyParams;
    }

    public String getBodyTemplate() {
        return bodyTemplate;
    }

    public void setBodyTemplate(String bodyTemplate) {
        this.bodyTemplate = bodyTemplate;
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
     * Returns the error path only when extraErrorMsg is exactly Boolean.TRUE; for example,
     * extraErrorMsg null or false with errorMsgPath "data.msg" yields null. Using
     * Boolean.TRUE.equals avoids the NullPointerException that unboxing a null flag would throw.
     */
    public String errorMsgPathIfEnabled() {
        return Boolean.TRUE.equals(this.extraErrorMsg)
                ? this.errorMsgPath
                : null;
    }

}
