/*
 * Kind of countersign vote being counted: an approval vote or a rejection vote.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 会签类型
 */
public enum CountersignType {
    /**
     * 通过
     */
    @Schema(title = "通过")
    APPROVE,
    /**
     * 驳回
     */
    @Schema(title = "驳回")
    REJECT,
    ;
}
