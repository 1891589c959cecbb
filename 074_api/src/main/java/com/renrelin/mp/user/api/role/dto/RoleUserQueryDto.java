/*
 * Non-paged lookup of role-user links by a list of role IDs and a list of user IDs. Neither list
 * is validated, so either may be null, empty or contain repeats.
 */
package com.renrelin.mp.user.api.role.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 角色用户查询条件
 */
public class RoleUserQueryDto {

    @Schema(title = "角色ID")
    private List<Long> roleIds;

    @Schema(title = "用户ID")
    private List<Long> userIds;

    public List<Long> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Long> roleIds) {
        this.roleIds = roleIds;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }
}
