/*
 * Registration request: the base create fields plus the tenant to register in, by id and code as
 * in BaseLoginDto. No field is validated here.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 用户注册
 */
public class UserRegisterDto extends UserCreateBaseDto {

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "租户编码")
    private String tenantCode;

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
}
