/*
 * Request to change a role's app-instance binding and its selected menu items. The binding is
 * found either by its record ID or by the role and instance pair.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 修改绑定应用实例
 */
public class RoleAppInstanceModifyDto extends RoleMenuConfigDto {
    /**
     * None of the three IDs has a constraint, so any of them may be null. The schema text says
     * that a null id switches the lookup to roleId plus appInstanceId and creates the binding if
     * none exists.
     */
    @Schema(title = "绑定记录ID")
    private Long id;
    @Schema(title = "角色ID", description = "如果未指定id参数, 则根据此参数查找绑定记录, 找不到就自动创建绑定记录")
    private Long roleId;
    @Schema(title = "应用实例ID", description = "如果未指定id参数, 则根据此参数查找绑定记录, 找不到就自动创建绑定记录")
    private Long appInstanceId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
