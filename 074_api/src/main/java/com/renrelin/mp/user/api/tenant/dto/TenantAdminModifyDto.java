/*
 * Full tenant admin modification request: the base profile fields plus a required id.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改租户管理员(含ID)
 */
public class TenantAdminModifyDto extends TenantAdminModifyBaseDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Copies the id and each of the four base fields one at a time. A new field in
     * TenantAdminModifyBaseDto is lost unless it is also copied here, and a null argument throws
     * NullPointerException. The id is a primitive long, so it can never be null.
     */
    public static TenantAdminModifyDto fromTenantAdminModifyBaseDto(long id, TenantAdminModifyBaseDto tenantAdminModifyBaseDto) {
        TenantAdminModifyDto tenantAdminModifyDto = new TenantAdminModifyDto();
        tenantAdminModifyDto.setId(id);
        tenantAdminModifyDto.setName(tenantAdminModifyBaseDto.getName());
        tenantAdminModifyDto.setMobile(tenantAdminModifyBaseDto.getMobile());
        tenantAdminModifyDto.setEmail(tenantAdminModifyBaseDto.getEmail());
        tenantAdminModifyDto.setRemark(tenantAdminModifyBaseDto.getRemark());
        return tenantAdminModifyDto;
    }
}
