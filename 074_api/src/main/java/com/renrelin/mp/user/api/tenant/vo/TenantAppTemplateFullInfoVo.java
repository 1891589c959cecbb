/*
 * Carries one app template as attached to a tenant, for display. It holds the link record's id,
 * the template's id, code and name, its enabled or disabled status, who added it and when, the
 * last reason it was disabled, and how many app instances relate to it. Every field is a boxed
 * type or an object with a plain getter and setter, so each one reads as null until it is set.
 * Nothing is checked or derived here.
 */
package com.renrelin.mp.user.api.tenant.vo;

import com.renrelin.mp.user.api.tenant.enums.TenantAppTemplateStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class TenantAppTemplateFullInfoVo {
    /**
     * Id of this record itself, distinct from appTemplateId, which points at the template.
     */
    @Schema(title = "id")
    private Long id;
    /**
     * 应用模板ID
     */
    @Schema(title = "应用模板ID")
    private Long appTemplateId;
    /**
     * 应用模板编码
     */
    @Schema(title = "应用模板编码")
    private String appTemplateCode;
    /**
     * 应用模板名称
     */
    @Schema(title = "应用模板名称")
    private String appTemplateName;
    /**
     * 状态
     */
    @Schema(title = "状态")
    private TenantAppTemplateStatus status;
    /**
     * 添加用户名
     */
    @Schema(title = "添加用户名")
    private String createdUserName;
    /**
     * 添加时间
     */
    @Schema(title = "添加时间")
    private Date createdTime;
    /**
     * 最后禁用原因
     */
    @Schema(title = "最后禁用原因")
    private String lastDisabledReason;
    /**
     * 关联应用实例数量
     */
    @Schema(title = "关联应用实例数量")
    private Integer instanceNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppTemplateId() {
        return appTemplateId;
    }

    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public String getAppTemplateCode() {
        return appTemplateCode;
    }

    public void setAppTemplateCode(String appTemplateCode) {
        this.appTemplateCode = appTemplateCode;
    }

    public String getAppTemplateName() {
        return appTemplateName;
    }

    public void setAppTemplateName(String appTemplateName) {
        this.appTemplateName = appTemplateName;
    }

    /**
     * The status is only ever ENABLED or DISABLED, or null when no status was set.
     */
    public TenantAppTemplateStatus getStatus() {
        return status;
    }

    public void setStatus(TenantAppTemplateStatus status) {
        this.status = status;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    /**
     * Returns the stored Date object itself, so changing it from outside also changes this
     * record's value.
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public String getLastDisabledReason() {
        return lastDisabledReason;
    }

    public void setLastDisabledReason(String lastDisabledReason) {
        this.lastDisabledReason = lastDisabledReason;
    }

    /**
     * Reads as null, not zero, when the count was never filled in.
     */
    public Integer getInstanceNum() {
        return instanceNum;
    }

    public void setInstanceNum(Integer instanceNum) {
        this.instanceNum = instanceNum;
    }
}
