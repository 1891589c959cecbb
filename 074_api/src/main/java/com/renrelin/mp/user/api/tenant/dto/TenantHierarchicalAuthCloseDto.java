/*
 * Request to turn off hierarchical authorization for one tenant. It carries only the tenant ID,
 * which must be non-null.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 关闭租户分级授权
 */
public class TenantHierarchicalAuthCloseDto {

    @NotNull
    @Schema(title = "租户ID")
    private Long tenantId;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
