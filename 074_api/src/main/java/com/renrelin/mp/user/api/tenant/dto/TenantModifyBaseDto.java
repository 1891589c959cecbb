/*
 * Carries the editable name, short name and hostname of a tenant on top of the fields inherited
 * from TenantManageModifyBaseDto, with Bean Validation limits that take effect once the object is
 * validated.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.Size;

/**
 * 修改租户
 */
public class TenantModifyBaseDto extends TenantManageModifyBaseDto {

    @NotBlank
    @Size(max = 20)
    @Schema(title = "名称")
    private String name;

    @NotBlank
    @Size(max = 20)
    @Schema(title = "简称")
    private String shortName;

    @Size(max = 100)
    @Schema(title = "域名")
    private String hostname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }
}
