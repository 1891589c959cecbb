/*
 * Two-valued app template status, enabled or disabled, with titles for the OpenAPI schema.
 */
package com.renrelin.mp.user.api.apptemplate.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum AppTemplateStatus {

    @Schema(title = "启用")
    ENABLED,
    @Schema(title = "禁用")
    DISABLED
}
