/*
 * Adds two role lists to the fields inherited from UserInfoVo: current memberships and past ones,
 * both of type UserRoleMemberVo.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息(含角色)
 */
public class UserWithRoleVo extends UserInfoVo {

    @Schema(title = "角色")
    private List<UserRoleMemberVo> roles = new ArrayList<>();

    /**
     * Like roles, this starts empty, and its setter stores the caller's list object itself.
     */
    @Schema(title = "历史角色")
    private List<UserRoleMemberVo> roleHistories = new ArrayList<>();

    public List<UserRoleMemberVo> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRoleMemberVo> roles) {
        this.roles = roles;
    }

    public List<UserRoleMemberVo> getRoleHistories() {
        return roleHistories;
    }

    public void setRoleHistories(List<UserRoleMemberVo> roleHistories) {
        this.roleHistories = roleHistories;
    }
}
