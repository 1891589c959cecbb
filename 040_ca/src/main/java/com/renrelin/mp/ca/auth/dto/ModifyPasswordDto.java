/*
 * Carries a password reset after a forgotten password. It holds the change-password token and an
 * optional tenant id, plus the new and confirmation passwords inherited from ChangePasswordDto.
 */
package com.renrelin.mp.ca.auth.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 忘记密码后凭修改密码令牌重设密码
 */
@Schema(title = "忘记密码修改密码")
public class ModifyPasswordDto extends ChangePasswordDto {

    @Schema(title = "修改密码令牌")
    @NotBlank
    private String changePasswordToken;

    /**
     * Unlike the token, the tenant id has no constraint and may be null.
     */
    @Schema(title = "租户ID")
    private Long tenantId;

    public String getChangePasswordToken() {
        return changePasswordToken;
    }

    public void setChangePasswordToken(String changePasswordToken) {
        this.changePasswordToken = changePasswordToken;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
