/*
 * Row in the current user's application instance list, bundling identity, display data and state
 * in one flat object. status is typed by the AppInstanceStatus enum, while appType is a plain
 * string meant to hold a dictionary code. Every member is a plain field with an accessor; nothing
 * is validated or derived here.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 我的应用实例
 */
public class MyAppInstanceListInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "编号")
    private String codeName;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "访问URL")
    private String accessUrl;

    /**
     * Kept as an opaque string; nothing here checks its form.
     */
    @Schema(title = "应用logo")
    private String logo;

    @Schema(title = "备注")
    private String remark;

    /**
     * Typed as AppInstanceStatus, so only that enum's constants can be set, unlike appType, which
     * accepts any string.
     */
    @Schema(title = "状态")
    private AppInstanceStatus status;

    /**
     * QR code content kept as a string; its encoding is left to whoever fills it.
     */
    @Schema(title = "二维码")
    private String qrCode;

    /**
     * Holds a code from the app_typ dictionary named in the schema title, not a checked value; any
     * string is accepted.
     */
    @Schema(title = "应用类型，字典(app_typ)")
    private String appType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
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

    public AppInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(AppInstanceStatus status) {
        this.status = status;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
