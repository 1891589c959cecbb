/*
 * Two-state switch, ENABLED or DISABLED, with an OpenAPI Schema title on each constant.
 */
package com.renrelin.mp.bbc.data.auth.api.data.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum DataAuthStatus {

    @Schema(title = "\u542f\u7528")
    ENABLED,

    @Schema(title = "\u7981\u7528")
    DISABLED;
}
