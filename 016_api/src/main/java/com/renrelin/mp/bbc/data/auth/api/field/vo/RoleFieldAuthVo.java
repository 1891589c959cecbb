package com.renrelin.mp.bbc.data.auth.api.field.vo;

import com.renrelin.mp.bbc.data.auth.api.data.dto.FieldAuthDto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * One field permission of a role: the field permission data from FieldAuthDto plus the row id, the
 * role and the template it comes from.
 */
public class RoleFieldAuthVo extends FieldAuthDto {

    @Schema(title = "角色字段权限主键id")
    private Long id;

    @Schema(title = "角色id")
    private Long roleId;

    @Schema(title = "模板id")
    private Long templateId;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRoleId() {
        return this.roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getTemplateId() {
        return this.templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }
}
