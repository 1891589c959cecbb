/*
 * Request to open hierarchical auth, reusing every close-request field and adding a default org.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class TenantHierarchicalAuthOpenDto extends TenantHierarchicalAuthCloseDto {
    /**
     * Required; per the schema, once auth is opened, the tenant's roles that have no org move
     * under this org.
     */
    @NotNull
    @Schema(title = "默认组织", description = "开启后该租户下没有所属组织的角色将转到该默认组织下")
    private Long defaultRoleOrgId;

    public Long getDefaultRoleOrgId() {
        return defaultRoleOrgId;
    }

    public void setDefaultRoleOrgId(Long defaultRoleOrgId) {
        this.defaultRoleOrgId = defaultRoleOrgId;
    }
}
