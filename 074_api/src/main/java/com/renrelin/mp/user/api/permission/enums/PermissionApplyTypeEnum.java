package com.renrelin.mp.user.api.permission.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 权限申请类型
 */
public enum PermissionApplyTypeEnum {
    /**
     * 角色
     */
    @Schema(title = "角色")
    ROLE
}
