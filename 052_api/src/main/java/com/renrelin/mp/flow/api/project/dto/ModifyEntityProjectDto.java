/*
 * Holds the settings for changing a flow project: the project code, the auto-release switch, the
 * form and edit-form URLs, the registry name, and the callback path with its HTTP method.
 * Bean-validation annotations decide which fields a request must supply, and the Schema titles
 * label each field in generated API docs; accessors just read and write the fields.
 */
package com.renrelin.mp.flow.api.project.dto;

import com.renrelin.mp.flow.api.project.enums.HttpActionHttpMethod;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

public class ModifyEntityProjectDto {

    /**
     * NotBlank rejects null, empty and whitespace-only values when validation runs, so the project
     * code, form URL, registry name and callback path must all hold text.
     */
    @NotBlank
    @Schema(title = "流程方案编码")
    private String flowProjectCode;
    /**
     * Defaults to true, so a request that omits it enables auto-release; passing null to the
     * setter replaces the default with null.
     */
    @Schema(title = "自动发布新版本")
    private Boolean autoRelease = true;
    @NotBlank
    @Schema(title = "表单地址")
    private String formUrl;
    /**
     * Unlike formUrl this has no constraint, so it may be null or blank.
     */
    @Schema(title = "编辑表单地址")
    private String editFormUrl;

    @NotBlank
    @Schema(title = "注册中心注册名")
    private String centerRegisterName;

    @NotBlank
    @Schema(title = "回调接口地址")
    private String callbackApiPath;

    /**
     * NotNull only rejects a missing value; any constant of the enum passes.
     */
    @NotNull
    @Schema(title = "回调接口请求方式")
    private HttpActionHttpMethod httpActionHttpMethod;


    public String getFlowProjectCode() {
        return flowProjectCode;
    }

    public void setFlowProjectCode(String flowProjectCode) {
        this.flowProjectCode = flowProjectCode;
    }

    public Boolean getAutoRelease() {
        return autoRelease;
    }

    public void setAutoRelease(Boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getEditFormUrl() {
        return editFormUrl;
    }

    public void setEditFormUrl(String editFormUrl) {
        this.editFormUrl = editFormUrl;
    }

    public String getCenterRegisterName() {
        return centerRegisterName;
    }

    public void setCenterRegisterName(String centerRegisterName) {
        this.centerRegisterName = centerRegisterName;
    }

    public String getCallbackApiPath() {
        return callbackApiPath;
    }

    public void setCallbackApiPath(String callbackApiPath) {
        this.callbackApiPath = callbackApiPath;
    }

    public HttpActionHttpMethod getHttpActionHttpMethod() {
        return httpActionHttpMethod;
    }

    public void setHttpActionHttpMethod(HttpActionHttpMethod httpActionHttpMethod) {
        this.httpActionHttpMethod = httpActionHttpMethod;
    }
}
