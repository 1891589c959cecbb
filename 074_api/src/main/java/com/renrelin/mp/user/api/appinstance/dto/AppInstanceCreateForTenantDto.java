/*
 * Extends the app-instance creation request with a target tenant id, which @NotNull requires when
 * the object is validated.
 */
package com.renrelin.mp.user.api.appinstance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 为指定租户创建应用实例
 */
public class AppInstanceCreateForTenantDto extends AppInstanceCreateDto {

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
