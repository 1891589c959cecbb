/*
 * Holds one app instance as shown in a list: id, code name, name, access URL, status, the linked
 * template and whether that template can be used, a menu initialization flag, app type, QR code
 * and last change time. The accessors pass values straight through with no validation. Every field
 * is an object type, so any of them can be null. AppInstanceInfoVo extends this class to add
 * detail fields.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import com.renrelin.mp.user.api.appinstance.enums.AppInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class AppInstanceListInfoVo {
    /**
     * id
     */
    @Schema(title = "ID")
    private Long id;
    /**
     * 编号
     */
    @Schema(title = "编号")
    private String codeName;
    /**
     * 名称
     */
    @Schema(title = "名称")
    private String name;
    /**
     * 访问url
     */
    @Schema(title = "访问URL")
    private String accessUrl;
    /**
     * 状态
     */
    @Schema(title = "状态")
    private AppInstanceStatus status;
    /**
     * 应用模板名称
     */
    @Schema(title = "关联应用模板")
    private String appTemplateName;
    /**
     * 应用模板id
     */
    @Schema(title = "关联应用模板Id")
    private Long appTemplateId;
    /**
     * 菜单是否初始化
     */
    @Schema(title = "菜单是否初始化")
    private Boolean initMenuFlag;

    /**
     * 更新时间
     */
    @Schema(title = "更新时间")
    private Date lastModifiedTime;
    /**
     * 应用类型，字典(app_typ)
     */
    @Schema(title = "应用类型，字典(app_typ)")
    private String appType;
    /**
     * 二维码
     */
    @Schema(title = "二维码")
    private String qrCode;

    /**
     * 应用模板可用(可以应用实例初始化)
     */
    @Schema(title = "应用模板可用(可以应用实例初始化)")
    private Boolean templateEnabled;

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    /**
     * This is a boxed Boolean, so null is a third state besides true and false. Compare with
     * Boolean.TRUE.equals rather than unboxing it.
     */
    public Boolean getInitMenuFlag() {
        return initMenuFlag;
    }

    public void setInitMenuFlag(Boolean initMenuFlag) {
        this.initMenuFlag = initMenuFlag;
    }

    /**
     * The app type is a plain string holding a dictionary code, not an enum, so no value is
     * checked here.
     */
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    /**
     * The status uses the AppInstanceStatus enum, so it can only hold ENABLED, DISABLED or null.
     */
    public AppInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(AppInstanceStatus status) {
        this.status = status;
    }

    public String getAppTemplateName() {
        return appTemplateName;
    }

    public void setAppTemplateName(String appTemplateName) {
        this.appTemplateName = appTemplateName;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * object's value.
     */
    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Like initMenuFlag, this is a boxed Boolean and is null when template availability was not
     * filled in.
     */
    public Boolean getTemplateEnabled() {
        return templateEnabled;
    }

    public void setTemplateEnabled(Boolean templateEnabled) {
        this.templateEnabled = templateEnabled;
    }
}
