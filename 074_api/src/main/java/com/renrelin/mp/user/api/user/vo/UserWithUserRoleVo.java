/*
 * Groups role entries under one userId, building the list through addRoles or replacing it with
 * setRoles.
 */
package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

public class UserWithUserRoleVo {

    @Schema(title = "用户ID")
    private Long userId;

    /**
     * Starts as an empty list so that addRoles works before any setRoles call.
     */
    @Schema(title = "用户角色信息")
    private List<UserRoleSimpleVo> roles = new ArrayList<>();

    /**
     * Appends without removing duplicates. It throws if given null, or if setRoles has stored null
     * or a list that cannot be changed.
     */
    public void addRoles(List<UserRoleSimpleVo> userRoleSimpleVos){
        roles.addAll(userRoleSimpleVos);
    }

    public UserWithUserRoleVo() {
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<UserRoleSimpleVo> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRoleSimpleVo> roles) {
        this.roles = roles;
    }
}
