/*
 * Whether a countersign threshold is counted as an absolute vote number or as a percentage.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 会签基数类型
 */
public enum CountersignNumType {
    /**
     * 绝对票数
     */
    @Schema(title = "绝对票数")
    ABSOLUTE,
    /**
     * 百分比
     */
    @Schema(title = "百分比")
    PERCENT,
    ;
}
