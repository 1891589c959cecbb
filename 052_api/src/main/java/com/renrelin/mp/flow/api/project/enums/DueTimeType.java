/*
 * Whether a deadline duration counts only working days or all calendar days.
 */
package com.renrelin.mp.flow.api.project.enums;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 期限时长类型
 */
public enum DueTimeType {
    @Schema(title = "工作日")
    WORK_DAY,
    @Schema(title = "日历日")
    CALENDAR_DAY,
    ;
}
