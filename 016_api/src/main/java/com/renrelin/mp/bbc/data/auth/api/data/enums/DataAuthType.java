/*
 * Distinguishes the two permission kinds, DATA and FIELD, each documented for OpenAPI through a
 * Schema title.
 */
package com.renrelin.mp.bbc.data.auth.api.data.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 权限类型：数据权限或字段权限
 */
public enum DataAuthType {

    @Schema(title = "\u6570\u636e\u6743\u9650")
    DATA,
    @Schema(title = "\u5b57\u6bb5\u6743\u9650")
    FIELD;
}
