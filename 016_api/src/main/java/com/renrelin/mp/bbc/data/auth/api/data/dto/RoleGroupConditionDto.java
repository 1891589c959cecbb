/*
 * Request and response shape for one condition group of a role: the shared condition fields of
 * ConditionCommonDto plus the group id and the role id.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>
 * Description: 角色条件组Dto：一个模板详情在角色下的条件组
 * </p>
 */
public class RoleGroupConditionDto extends ConditionCommonDto {

    /**条件组id*/
    @Schema(title = "条件组id")
    private Long id;

    /**角色id*/
    @Schema(title = "角色id")
    private Long roleId;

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
}
