/*
 * Separates internal HTTP interfaces from third-party HTTP interfaces for technical components.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 技术组件接口类型
 */
public enum ApiType {
    @Schema(title = "内部接口")
    INTERNAL_HTTP,
    @Schema(title = "第三方接口")
    EXTERNAL_HTTP,
    ;
}
