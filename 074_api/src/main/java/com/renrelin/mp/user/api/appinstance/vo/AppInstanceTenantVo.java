/*
 * Extends the list view from AppInstanceListInfoVo with the tenant's id and name, so one row shows
 * an instance together with its tenant.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例信息(含租户)
 */
public class AppInstanceTenantVo extends AppInstanceListInfoVo {

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "租户名称")
    private String tenantName;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }
}
