package com.renrelin.mp.user.api.user.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息(含角色)
 */
public class UserWithRoleVo extends UserInfoVo {

    @Schema(title = "角色")
    private List<UserRoleVo> roles = new ArrayList<>();

    public List<UserRoleVo> getRoles() {
        return roles;
    }

    public void setRoles(List<UserRoleVo> roles) {
        this.roles = roles;
    }
}
