/*
 * Syncs a user from an external system: the base create fields plus a tenant id and the name of
 * the source system.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 外部系统同步用户
 */
public class UserSyncDto extends UserCreateBaseDto {

    @Schema(title = "租户ID")
    private Long tenantId;

    /**
     * Free text with no validation, so it may be null.
     */
    @Schema(title = "系统名称")
    private String systemName;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
