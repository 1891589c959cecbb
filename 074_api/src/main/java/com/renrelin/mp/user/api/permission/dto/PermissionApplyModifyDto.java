/*
 * Edits an existing permission application, adding its required ID to the user and role fields
 * from PermissionApplyCreateDto, whose constraints still apply.
 */
package com.renrelin.mp.user.api.permission.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 修改权限申请
 */
public class PermissionApplyModifyDto extends PermissionApplyCreateDto {

    @NotNull
    @Schema(title = "ID")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
