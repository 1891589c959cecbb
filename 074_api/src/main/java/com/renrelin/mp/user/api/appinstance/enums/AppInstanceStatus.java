package com.renrelin.mp.user.api.appinstance.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 应用实例状态
 */
public enum AppInstanceStatus {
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
