/*
 * Extends UserPageDto with a tenant id. Per its schema title, a null tenant id means the current
 * tenant.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 按扩展条件分页查询用户
 */
public class UserExtPageDto extends UserPageDto {

    @Schema(title = "租户ID, 为空时取当前租户")
    private Long tenantId;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
