/*
 * Data types a flow variable value can hold: text, boolean, integer widths, floating point, date,
 * exact decimal and JSON, plus NULL and UNKNOWN markers.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程变量数据类型
 */
public enum FlowVariableType {
    @Schema(title = "字符串")
    STRING,
    @Schema(title = "布尔值")
    BOOLEAN,
    @Schema(title = "短整数")
    SHORT,
    @Schema(title = "整数")
    INTEGER,
    @Schema(title = "长整数")
    LONG,
    @Schema(title = "浮点数")
    DOUBLE,
    @Schema(title = "日期类型")
    DATE,
    /**
     * Exact decimal, kept distinct from DOUBLE floating point.
     */
    @Schema(title = "精确数")
    BIG_DECIMAL,
    @Schema(title = "json对象")
    JSON,
    @Schema(title = "空")
    NULL,
    @Schema(title = "未知")
    UNKNOWN
}
