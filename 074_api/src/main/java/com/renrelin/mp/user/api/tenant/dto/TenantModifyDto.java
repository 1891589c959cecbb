/*
 * Tenant update request: the base DTO's fields plus a required tenant id.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class TenantModifyDto extends TenantModifyBaseDto {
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
     * Builds the request from a separate id and a base DTO, copying ten fields from name through
     * dataSwitch; unlike the manage variant, it includes name, short name, hostname and
     * dataSwitch. A null baseDto throws NullPointerException.
     */
    public static TenantModifyDto fromTenantModifyBaseDto(long id, TenantModifyBaseDto baseDto) {
        TenantModifyDto tenantModifyDto = new TenantModifyDto();

        tenantModifyDto.setId(id);
        tenantModifyDto.setName(baseDto.getName());
        tenantModifyDto.setShortName(baseDto.getShortName());
        tenantModifyDto.setHostname(baseDto.getHostname());
        tenantModifyDto.setCompanyName(baseDto.getCompanyName());
        tenantModifyDto.setContacts(baseDto.getContacts());
        tenantModifyDto.setMobile(baseDto.getMobile());
        tenantModifyDto.setEmail(baseDto.getEmail());
        tenantModifyDto.setAddress(baseDto.getAddress());
        tenantModifyDto.setIndustryCode(baseDto.getIndustryCode());
        tenantModifyDto.setDataSwitch(baseDto.getDataSwitch());

        return tenantModifyDto;
    }
}
