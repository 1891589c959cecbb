/*
 * Carries a bulk password reset: the users to reset, an optional tenant id and an optional
 * password.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import jakarta.validation.constraints.NotEmpty;

/**
 * 重置多个用户的密码；密码为空时为每个用户生成密码
 */
@Schema(title = "密码重置")
public class PasswordResetDto {

    @Schema(title = "用户ID列表")
    @NotEmpty
    private List<Long> userIds;

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "重置后的密码，为空时自动生成")
    private String password;

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
