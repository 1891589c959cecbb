/*
 * Lists the five encryption strategies, NONE, DEFAULT, FULL, PART and MIDDLE, each with an OpenAPI
 * Schema title; the trailing comma after the last constant is legal enum syntax.
 */
package com.renrelin.mp.bbc.data.auth.api.data.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @class EncryptType
 * @classdesc 加密类型
 */
public enum EncryptType {

    @Schema(title = "\u7a7a\u7b56\u7565")
    NONE,
    @Schema(title = "\u9ed8\u8ba4\u65b9\u5f0f,\u8fd4\u56de\u7a7a")
    DEFAULT,
    @Schema(title = "\u5b8c\u5168\u8131\u654f")
    FULL,
    @Schema(title = "\u90e8\u5206\u8131\u654f")
    PART,
    @Schema(title = "\u9996\u5c3e\u8131\u654f")
    MIDDLE,
}
