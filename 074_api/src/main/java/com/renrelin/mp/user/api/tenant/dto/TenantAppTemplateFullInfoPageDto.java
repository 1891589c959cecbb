/*
 * Page query for app templates that adds two text filters to the paging and ordering fields of
 * OrderPageParam.
 */
package com.renrelin.mp.user.api.tenant.dto;

import com.renrelin.mp.bc.common.api.OrderPageParam;

public class TenantAppTemplateFullInfoPageDto extends OrderPageParam {
    /**
     * Neither filter has a constraint, so either may be null or empty.
     */
    private String appTemplateCode;
    private String appTemplateName;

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
}
