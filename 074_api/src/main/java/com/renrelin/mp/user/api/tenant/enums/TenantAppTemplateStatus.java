/*
 * Lists the two states a tenant's app template can be in: enabled or disabled.
 */
package com.renrelin.mp.user.api.tenant.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum TenantAppTemplateStatus {
    @Schema(title = "启用")
    ENABLED,
    @Schema(title = "禁用")
    DISABLED,
}
