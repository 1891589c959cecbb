/*
 * What happens when a task deadline is reached: nothing, automatic approval, or automatic
 * rejection.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 期限处理方式
 */
public enum DueAction {
    @Schema(title = "不做处理")
    DO_NOTHING,
    @Schema(title = "自动审批通过")
    AUTO_APPROVE,
    @Schema(title = "自动审批驳回")
    AUTO_REJECT,
    ;
}
