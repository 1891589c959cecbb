/*
 * Request to make users admins of one tenant. tenantId must be non-null, and userIds must be
 * non-null with at least one element, though repeated or null elements still pass validation.
 */
package com.renrelin.mp.user.api.tenant.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 添加租户管理员
 */
public class TenantAdminAddDto {

    @NotNull
    @Schema(title = "租户ID")
    private Long tenantId;

    @NotEmpty
    @Schema(title = "用户ID")
    private List<Long> userIds;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
