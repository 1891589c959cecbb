/*
 * Reports a tenant administrator as the inherited UserInfoVo user fields plus a tenant id.
 */
package com.renrelin.mp.user.api.tenant.vo;

import com.renrelin.mp.user.api.user.vo.UserInfoVo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 租户管理员信息
 */
public class TenantAdminInfoVo extends UserInfoVo {

    @Schema(title = "租户ID")
    private Long tenantId;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
