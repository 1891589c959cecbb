/*
 * Management-side page query for tenant app templates. It adds a required tenantId to the fields
 * inherited from TenantAppTemplateFullInfoPageDto.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 管理端租户应用模板分页查询条件
 */
public class TenantAppTemplateFullInfoManagerPageDto extends TenantAppTemplateFullInfoPageDto {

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
