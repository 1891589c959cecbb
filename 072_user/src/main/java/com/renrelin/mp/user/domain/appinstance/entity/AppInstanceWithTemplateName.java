/*
 * Extends the application instance with details of its template read alongside it, and converts
 * the result into a list view and a detail view. Each added field carries an @Alias naming a
 * column with a t. or tat. prefix. The appTemplateId accessors are overridden, so on this class
 * reads and writes of the template id go to the t.id-aliased field rather than the one declared in
 * AppInstance.
 */
package com.renrelin.mp.user.domain.appinstance.entity;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceInfoVo;
import com.renrelin.mp.user.api.appinstance.vo.AppInstanceListInfoVo;
import com.renrelin.mp.user.api.apptemplate.enums.AppTemplateStatus;
import com.renrelin.mp.user.api.tenant.enums.TenantAppTemplateStatus;

public class AppInstanceWithTemplateName extends AppInstance {

    @Alias(name = "t.id")
    private Long appTemplateId;

    @Alias(name = "t.name")
    private String appTemplateName;

    @Alias(name = "t.status")
    private AppTemplateStatus appTemplateStatus;

    @Alias(name = "tat.status")
    private TenantAppTemplateStatus tenantAppTemplateStatus;

    /**
     * This field shadows the private field of the same name in AppInstance. Because both accessors
     * are overridden, the inherited field is neither read nor written through them on this type.
     */
    @Override
    public Long getAppTemplateId() {
        return appTemplateId;
    }

    @Override
    public void setAppTemplateId(Long appTemplateId) {
        this.appTemplateId = appTemplateId;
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

    public TenantAppTemplateStatus getTenantAppTemplateStatus() {
        return tenantAppTemplateStatus;
    }

    public void setTenantAppTemplateStatus(TenantAppTemplateStatus tenantAppTemplateStatus) {
        this.tenantAppTemplateStatus = tenantAppTemplateStatus;
    }

    /**
     * The list projection carries the identifying fields plus template name and id, initMenuFlag
     * and last-modified time. templateEnabled is derived from the template status.
     */
    public AppInstanceListInfoVo toAppInstanceListInfoVo() {
        AppInstanceListInfoVo appInstanceListInfoVo = new AppInstanceListInfoVo();
        appInstanceListInfoVo.setId(this.getId());
        appInstanceListInfoVo.setCodeName(this.getCodeName());
        appInstanceListInfoVo.setName(this.getName());
        appInstanceListInfoVo.setAccessUrl(this.getAccessUrl());
        appInstanceListInfoVo.setStatus(this.getStatus());
        appInstanceListInfoVo.setAppTemplateName(this.getAppTemplateName());
        appInstanceListInfoVo.setAppTemplateId(this.getAppTemplateId());
        appInstanceListInfoVo.setInitMenuFlag(this.getInitMenuFlag());
        appInstanceListInfoVo.setLastModifiedTime(this.getLastModifiedTime());
        // True only when the template status is exactly ENABLED; a null or any other status gives
        // false.
        appInstanceListInfoVo.setTemplateEnabled(AppTemplateStatus.ENABLED.equals(this.getAppTemplateStatus()));
        return appInstanceListInfoVo;
    }

    /**
     * The detail projection adds logos, remark, tenant, appType and qrCode, but carries no
     * template status and no initMenuFlag.
     */
    public AppInstanceInfoVo toAppInstanceInfoVo() {
        AppInstanceInfoVo appInstanceInfoVo = new AppInstanceInfoVo();
        appInstanceInfoVo.setLogo(this.getLogo());
        appInstanceInfoVo.setRemark(this.getRemark());
        appInstanceInfoVo.setId(this.getId());
        appInstanceInfoVo.setCodeName(this.getCodeName());
        appInstanceInfoVo.setName(this.getName());
        appInstanceInfoVo.setAccessUrl(this.getAccessUrl());
        appInstanceInfoVo.setStatus(this.getStatus());
        appInstanceInfoVo.setAppTemplateId(this.getAppTemplateId());
        appInstanceInfoVo.setAppTemplateName(this.getAppTemplateName());
        appInstanceInfoVo.setTenantId(this.getTenantId());
        appInstanceInfoVo.setLastModifiedTime(this.getLastModifiedTime());
        appInstanceInfoVo.setAppType(this.getAppType());
        appInstanceInfoVo.setQrCode(this.getQrCode());
        appInstanceInfoVo.setMaximumLogo(this.getMaximumLogo());
        appInstanceInfoVo.setMinimumLogo(this.getMinimumLogo());
        return appInstanceInfoVo;
    }
}
