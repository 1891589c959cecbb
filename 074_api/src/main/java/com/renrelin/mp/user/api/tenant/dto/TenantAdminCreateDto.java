/*
 * Creates a new user as a tenant admin. All user fields come from UserCreateBaseDto, and this
 * class only adds the required tenantId.
 */
package com.renrelin.mp.user.api.tenant.dto;

import com.renrelin.mp.user.api.user.dto.UserCreateBaseDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 创建租户管理员
 */
public class TenantAdminCreateDto extends UserCreateBaseDto {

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
