/*
 * Holiday entry kinds, HOLIDAY or TOIL, titled for API docs.
 */
package com.renrelin.mp.basic.data.api.calendar.enums;

import io.swagger.v3.oas.annotations.media.Schema;

public enum CalendarHolidayTypeEnum {
    @Schema(title = "节假日")
    HOLIDAY,
    @Schema(title = "调休")
    TOIL;
}
