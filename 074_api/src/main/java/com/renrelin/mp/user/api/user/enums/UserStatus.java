package com.renrelin.mp.user.api.user.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * DESC:用户状态
 */
public enum UserStatus {

    /**
     * 启用
     */
    @Schema(title = "启用")
    ENABLED,

    /**
     * 禁用
     */
    @Schema(title = "禁用")
    DISABLED;


}
