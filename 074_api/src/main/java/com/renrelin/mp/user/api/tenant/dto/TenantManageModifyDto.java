/*
 * Manage-side tenant update request: the base DTO's fields plus a required tenant id.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class TenantManageModifyDto extends TenantManageModifyBaseDto {
    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public static TenantManageModifyDto fromTenantManageModifyBaseDto(long id, TenantManageModifyBaseDto baseDto) {
        TenantManageModifyDto tenantModifyDto = new TenantManageModifyDto();

        tenantModifyDto.setId(id);
        tenantModifyDto.setCompanyName(baseDto.getCompanyName());
        tenantModifyDto.setContacts(baseDto.getContacts());
        tenantModifyDto.setMobile(baseDto.getMobile());
        tenantModifyDto.setEmail(baseDto.getEmail());
        tenantModifyDto.setAddress(baseDto.getAddress());
        tenantModifyDto.setIndustryCode(baseDto.getIndustryCode());

        return tenantModifyDto;
    }
}
