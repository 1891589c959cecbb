/*
 * Request body for an OAuth2 login. On top of what it inherits from Oauth2BaseDto, it carries the
 * authentication type, the login source and the tenant id, with getters and setters for bean-style
 * binding.
 */
package com.renrelin.mp.ca.oauth2.dto;

import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.dto.LoginSource;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "OAuth2登录参数")
public class Oauth2LoginDto extends Oauth2BaseDto {
    /**
     * This is the only constraint added here, so a validated request without authType is rejected,
     * while loginSource and tenantId may stay null.
     */
    @NotNull
    @Schema(title = "认证类型")
    private AuthType authType;
    @Schema(title = "登录来源")
    private LoginSource loginSource;
    @Schema(title = "租户ID")
    private Long tenantId;

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public LoginSource getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(LoginSource loginSource) {
        this.loginSource = loginSource;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
