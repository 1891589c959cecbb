/*
 * Carries a password, its confirmation and a tenant id for a password check. None of the fields
 * has a validation constraint, so any of them may arrive null.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 按租户密码策略校验密码
 */
@Schema(title = "密码校验")
public class PasswordValidatorDto {

    @Schema(title = "密码")
    private String password;

    @Schema(title = "确认密码")
    private String confirmPassword;

    /**
     * The tenant id is a Long rather than a primitive, so it can be null when the caller sends no
     * tenant.
     */
    @Schema(title = "租户ID")
    private Long tenantId;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
