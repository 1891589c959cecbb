/*
 * Adds only the role's enabled or disabled status to the base role view; RoleWithMenuInfoVo builds
 * on it.
 */
package com.renrelin.mp.user.api.role.vo;

import com.renrelin.mp.user.api.role.enums.RoleStatus;

import io.swagger.v3.oas.annotations.media.Schema;

public class RoleInfoVo extends RoleBaseInfoVo {

    @Schema(title = "状态")
    private RoleStatus status;

    public RoleStatus getStatus() {
        return status;
    }

    public void setStatus(RoleStatus status) {
        this.status = status;
    }
}
