/*
 * How approval opinions are validated: always required, never required, or required depending on
 * the operation.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 审批意见校验方式
 */
public enum OpinionValidationType {
    @Schema(title = "全部必填")
    ALL_REQUIRED,
    @Schema(title = "全部非必填")
    ALL_NOT_REQUIRED,
    @Schema(title = "根据操作限制必填")
    CONDITIONAL_REQUIRED,
    ;
}
