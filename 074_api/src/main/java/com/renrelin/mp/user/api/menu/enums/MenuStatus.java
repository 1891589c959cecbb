package com.renrelin.mp.user.api.menu.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 菜单状态
 */
public enum MenuStatus {
    /**
     * 启用
     */
    @Schema(title = "启用")
    ENABLED,
    /**
     * 禁用
     */
    @Schema(title = "禁用")
    DISABLED
}
