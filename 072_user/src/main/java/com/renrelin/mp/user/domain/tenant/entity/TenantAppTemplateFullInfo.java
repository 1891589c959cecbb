/*
 * Extends the tenant-template link with the template's code, name and status, read from a joined
 * table. It converts the result into a full-info view object or an id-name pair, and both
 * conversions mix inherited link fields with these extra columns.
 */
package com.renrelin.mp.user.domain.tenant.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.common.vo.IdNameVo;
import com.renrelin.mp.user.api.tenant.vo.TenantAppTemplateFullInfoVo;

/**
 * 包含租户-应用模板关联关系和模板基本信息的Entity
 */
public class TenantAppTemplateFullInfo extends TenantAppTemplate {

    /**
     * The t. prefix ties these three columns to a table aliased t in the query that fills this
     * class, so a join without that alias cannot resolve them.
     */
    @Alias(name = "t.code_name")
    private String appTemplateCode;

    @Alias(name = "t.name")
    private String appTemplateName;

    @Alias(name = "t.status")
    private AppTemplateStatus appTemplateStatus;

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

    public AppTemplateStatus getAppTemplateStatus() {
        return appTemplateStatus;
    }

    public void setAppTemplateStatus(AppTemplateStatus appTemplateStatus) {
        this.appTemplateStatus = appTemplateStatus;
    }

    /**
     * 转换为TenantAppTemplateFullInfoVo
     * @return
     */
    public TenantAppTemplateFullInfoVo toTenantAppTemplateFullInfoVo() {
        // Only a subset is copied: tenantId, the last-disabled operator and time, and
        // appTemplateStatus do not reach the view object.
        TenantAppTemplateFullInfoVo vo = new TenantAppTemplateFullInfoVo();
        vo.setId(this.getId());
        vo.setCreatedTime(this.getCreatedTime());
        vo.setCreatedUserName(this.getCreatedUserName());
        vo.setStatus(this.getStatus());
        vo.setAppTemplateId(this.getAppTemplateId());
        vo.setAppTemplateCode(this.getAppTemplateCode());
        vo.setAppTemplateName(this.getAppTemplateName());
        vo.setInstanceNum(this.getInstanceNum());
        vo.setLastDisabledReason(this.getLastDisabledReason());
        return vo;
    }

    /**
     * 应用模板转换成id-name信息
     */
    public IdNameVo toTemplateIdNameVo(){
        // Pairs the template id with the template name, not the link record's own id.
        return new IdNameVo(this.getAppTemplateId(), this.getAppTemplateName());
    }
}
