/*
 * Paging request for a role's data permission settings: the paging fields of PageParam plus a role
 * id and a controlled entity code.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Description: 角色数据权限配置分页查询参数
 *
 */
public class RoleDataAuthPageDto extends PageParam {

    /**
     * Neither field is marked required, so either may arrive null.
     */
    @Schema(title = "角色id")
    private Long roleId;

    @Schema(title = "受控实体编码")
    private String entityCode;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }
}
