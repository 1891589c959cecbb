/*
 * Adds tenant data to UserInfoVo for a login response: the current tenant's id and code, plus
 * id-name lists of candidate tenants and of roles. All four fields are nullable and set through
 * plain accessors.
 */
package com.renrelin.mp.user.api.user.vo;

import com.renrelin.mp.user.api.common.vo.IdNameVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "用户登录信息")
public class UserLoginInfoVo extends UserInfoVo {

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "租户编码")
    private String tenantCode;

    /**
     * Holds the candidate tenants as id-name pairs, separate from the roles list. It stays null
     * until it is set.
     */
    @Schema(title = "登录后选择租户模式时返回候选租户列表")
    private List<IdNameVo> tenants;

    /**
     * Holds the roles as id-name pairs and is read and written through getRoles and setRoles, not
     * through the tenants accessors.
     */
    @Schema(title = "登录后选择租户模式时返回候选租户列表")
    private List<IdNameVo> roles;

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

    public List<IdNameVo> getTenants() {
        return tenants;
    }

    public void setTenants(List<IdNameVo> tenants) {
        this.tenants = tenants;
    }

    public List<IdNameVo> getRoles() {
        return roles;
    }

    public void setRoles(List<IdNameVo> roles) {
        this.roles = roles;
    }
}
