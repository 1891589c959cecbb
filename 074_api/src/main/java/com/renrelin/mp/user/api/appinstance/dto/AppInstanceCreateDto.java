/*
 * Request body for AppInstanceApi.createAppInstance, checked through the @Valid on that method.
 * codeName, name, status and appTemplateId are required. The other fields are optional, and most
 * text fields carry length caps. initMenuFlag starts as false, so an omitted flag reads as false
 * rather than null.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public class AppInstanceCreateDto {

    @NotBlank
    @Size(max = 20)
    @Schema(title = "编号")
    private String codeName;

    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @Size(max = 500)
    @Schema(title = "访问URL")
    private String accessUrl;

    @NotNull
    @Schema(title = "状态")
    private AppInstanceStatus status;

    @Size(max = 500)
    @Schema(title = "应用logo")
    private String logo;

    @Size(max = 500)
    @Schema(title = "备注")
    private String remark;

    @NotNull
    @Schema(title = "对于应用模板ID")
    private Long appTemplateId;

    @Schema(title = "应用类型，字典(app_typ)")
    private String appType;

    @Schema(title = "二维码")
    private String qrCode;

    /**
     * The two logo variants allow up to 1000 characters, twice the 500 allowed for logo.
     */
    @Size(max = 1000)
    @Schema(title = "应用logo，最大化")
    private String maximumLogo;

    @Size(max = 1000)
    @Schema(title = "应用logo，最小化")
    private String minimumLogo;

    /**
     * The false default survives only when the field is never set. setInitMenuFlag(null), or an
     * explicit null from a caller, stores null, and no constraint rejects it.
     */
    @Schema(title = "菜单是否初始化")
    private Boolean initMenuFlag = false;

    public Boolean getInitMenuFlag() {
        return initMenuFlag;
    }

    public void setInitMenuFlag(Boolean initMenuFlag) {
        this.initMenuFlag = initMenuFlag;
    }

    public String getMaximumLogo() {
        return maximumLogo;
    }

    public void setMaximumLogo(String maximumLogo) {
        this.maximumLogo = maximumLogo;
    }

    public String getMinimumLogo() {
        return minimumLogo;
    }

    public void setMinimumLogo(String minimumLogo) {
        this.minimumLogo = minimumLogo;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }


    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public AppInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(AppInstanceStatus status) {
        this.status = status;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }
}
