/*
 * Role details for a tenant administrator, extending the shared role view with the list of app
 * instances that role is bound to.
 */
package com.renrelin.mp.user.api.tenant.vo;

import com.renrelin.mp.user.api.role.vo.RoleAppInstanceListVo;
import com.renrelin.mp.user.api.role.vo.RoleInfoVo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class TenantAdminRoleInfoVo extends RoleInfoVo {

    @Schema(title = "绑定应用实例列表")
    private List<RoleAppInstanceListVo> bindAppInstanceList;

    public List<RoleAppInstanceListVo> getBindAppInstanceList() {
        return bindAppInstanceList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setBindAppInstanceList(List<RoleAppInstanceListVo> bindAppInstanceList) {
        this.bindAppInstanceList = bindAppInstanceList;
    }
}
