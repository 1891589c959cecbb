/*
 * Smallest projection of an application instance: its id and the id of the tenant it belongs to,
 * for callers that only need to resolve that link.
 */
package com.renrelin.mp.user.api.appinstance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例基础信息
 */
public class AppInstanceBaseInfoVo {

    @Schema(title = "ID")
    private Long id;

    @Schema(title = "租户ID")
    private Long tenantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
