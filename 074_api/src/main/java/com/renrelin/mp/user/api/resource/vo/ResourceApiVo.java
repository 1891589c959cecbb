/*
 * Output view of one API linked to a resource. It flattens the API's name, path, method, source
 * and status into api-prefixed fields, and none of them carries a validation annotation.
 */
package com.renrelin.mp.user.api.resource.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 资源关联的接口
 */
public class ResourceApiVo {

    @Schema(title = "接口ID")
    private Long apiId;

    @Schema(title = "接口名称")
    private String apiName;

    @Schema(title = "请求路径")
    private String apiPath;

    /**
     * Typed as String rather than an enum, so any method text the caller sets passes through
     * unchanged.
     */
    @Schema(title = "请求方法")
    private String apiMethod;

    @Schema(title = "接口来源")
    private String apiSource;

    /**
     * Also a plain String, unlike the enum-typed status on ResourceCreateBaseDto, so no fixed set
     * of values is enforced here.
     */
    @Schema(title = "接口状态")
    private String apiStatus;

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

    public String getApiMethod() {
        return apiMethod;
    }

    public void setApiMethod(String apiMethod) {
        this.apiMethod = apiMethod;
    }

    public String getApiSource() {
        return apiSource;
    }

    public void setApiSource(String apiSource) {
        this.apiSource = apiSource;
    }

    public String getApiStatus() {
        return apiStatus;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }
}
