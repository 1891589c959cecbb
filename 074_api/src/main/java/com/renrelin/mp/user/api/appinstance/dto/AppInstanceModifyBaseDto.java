/*
 * Holds the editable fields of an app instance, without its id. The fields and limits match
 * AppInstanceCreateDto minus codeName, appTemplateId and initMenuFlag, so this class carries no
 * value for those three. AppInstanceModifyDto extends it with the id, and its factory method
 * copies these fields from a base instance.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public class AppInstanceModifyBaseDto {

    /**
     * Uses the same 20-character cap as creation, so any name accepted at creation is also
     * accepted here.
     */
    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @Size(max = 500)
    @Schema(title = "访问URL")
    private String accessUrl;

    /**
     * Required on every modify, so a request that changes any other field must still send a
     * status.
     */
    @NotNull
    @Schema(title = "状态")
    private AppInstanceStatus status;

    @Size(max = 500)
    @Schema(title = "应用logo")
    private String logo;

    @Size(max = 500)
    @Schema(title = "备注")
    private String remark;

    /**
     * As on creation, appType and qrCode have no length cap.
     */
    @Schema(title = "应用类型，字典(app_typ)")
    private String appType;

    @Schema(title = "二维码")
    private String qrCode;

    /**
     * Both logo variants allow up to 1000 characters, matching the create request.
     */
    @Size(max = 1000)
    @Schema(title = "应用logo，大图")
    private String maximumLogo;

    @Size(max = 1000)
    @Schema(title = "应用logo，小图")
    private String minimumLogo;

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
}
