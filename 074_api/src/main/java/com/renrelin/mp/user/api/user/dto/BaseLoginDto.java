/*
 * Login context shared by login requests: the tenant, by id and/or code, and a single-role-mode
 * flag.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 登录的基础信息
 */
public class BaseLoginDto {

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "租户编码")
    private String tenantCode;

    /**
     * Boxed Boolean, so it has three states; null when the client omits it is distinct from false.
     */
    @Schema(title = "是否单角色登录模式")
    private Boolean singleRoleMode;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public Boolean getSingleRoleMode() {
        return singleRoleMode;
    }

    public void setSingleRoleMode(Boolean singleRoleMode) {
        this.singleRoleMode = singleRoleMode;
    }
}
