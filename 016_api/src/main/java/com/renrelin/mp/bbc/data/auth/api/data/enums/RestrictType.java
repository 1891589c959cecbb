/*
 * Restriction kinds VISIBLE, UN_VISIBLE and ACTIONABLE, each with a Schema title; the trailing
 * comma after the last constant is legal enum syntax.
 */
package com.renrelin.mp.bbc.data.auth.api.data.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @class RestrictType
 * @classdesc 限制类型
 */
public enum RestrictType {
    @Schema(title = "\u53ef\u89c1")
    VISIBLE,
    @Schema(title = "\u4e0d\u53ef\u89c1")
    UN_VISIBLE,
    @Schema(title = "\u53ef\u64cd\u4f5c")
    ACTIONABLE,
}
