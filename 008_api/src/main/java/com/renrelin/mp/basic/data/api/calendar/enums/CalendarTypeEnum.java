/*
 * Day kinds: DO is titled rest day and WEEKDAY working day.
 */
package com.renrelin.mp.basic.data.api.calendar.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum CalendarTypeEnum {
    @Schema(title = "休息日")
    DO,
    @Schema(title = "工作日")
    WEEKDAY;
}
