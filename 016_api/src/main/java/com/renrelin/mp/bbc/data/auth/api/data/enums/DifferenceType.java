/*
 * Classifies a change as an addition, a modification or a deletion, each constant carrying an
 * OpenAPI Schema title.
 */
package com.renrelin.mp.bbc.data.auth.api.data.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum DifferenceType {

    @Schema(title = "\u65b0\u589e")
    ADD,

    @Schema(title = "\u7f16\u8f91")
    MODIFY,

    @Schema(title = "\u5220\u9664")
    DELETE,
    ;
}
