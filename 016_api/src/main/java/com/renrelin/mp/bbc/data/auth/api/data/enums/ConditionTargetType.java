/*
 * Says whether a data-permission condition points at a single field or at a field group.
 */
package com.renrelin.mp.bbc.data.auth.api.data.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum ConditionTargetType {
    @Schema(title = "\u5c5e\u6027")
    FIELD,
    @Schema(title = "\u5c5e\u6027\u7ec4")
    GROUP;
}
