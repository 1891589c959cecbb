/*
 * Bundles the base create fields with a tenant id, role codes and a LoginBindingDto, so the user
 * data and its binding data arrive in one request.
 */
package com.renrelin.mp.user.api.user.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 创建用户并绑定第三方账号
 */
public class UserCreateForBindingDto extends UserCreateBaseDto {

    @Schema(title = "租户ID")
    private Long tenantId;

    /**
     * Roles are given by code, not by id; null and empty lists are both allowed here.
     */
    @Schema(title = "角色编号")
    private List<String> roleCodes;

    @Schema(title = "绑定信息")
    private LoginBindingDto bindingDto;

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public List<String> getRoleCodes() {
        return roleCodes;
    }

    public void setRoleCodes(List<String> roleCodes) {
        this.roleCodes = roleCodes;
    }

    public LoginBindingDto getBindingDto() {
        return bindingDto;
    }

    public void setBindingDto(LoginBindingDto bindingDto) {
        this.bindingDto = bindingDto;
    }
}
