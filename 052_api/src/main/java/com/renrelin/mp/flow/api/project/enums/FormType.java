/*
 * Whether a flow's form is an external form or a custom low-code form.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 表单类型
 */
public enum FormType {
    @Schema(title = "外部表单")
    EXTERNAL,
    @Schema(title = "自定义(低代码)表单")
    LOW_CODE,
    ;
}
