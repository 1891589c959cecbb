/*
 * Request body naming one tenant and the set of app template ids to add to it.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.HashSet;
import java.util.Set;

public class TenantAppTemplateAddDto {
    @NotNull
    @Schema(title = "租户ID")
    private Long tenantId;

    @NotEmpty
    @Schema(title = "授权应用模板ID")
    private Set<Long> appTemplateIds = new HashSet<>();

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Set<Long> getAppTemplateIds() {
        return appTemplateIds;
    }

    public void setAppTemplateIds(Set<Long> appTemplateIds) {
        this.appTemplateIds = appTemplateIds;
    }
}
