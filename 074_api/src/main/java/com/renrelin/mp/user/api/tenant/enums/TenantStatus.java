/*
 * Lists the four lifecycle states of a tenant: enabled, initializing, initialization failed and
 * disabled.
 */
package com.renrelin.mp.user.api.tenant.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum TenantStatus {
    @Schema(title = "启用")
    ENABLED,
    @Schema(title = "初始化中")
    INIT,
    @Schema(title = "初始化异常")
    INIT_FAILED,
    @Schema(title = "禁用")
    DISABLED,
    ;
}
