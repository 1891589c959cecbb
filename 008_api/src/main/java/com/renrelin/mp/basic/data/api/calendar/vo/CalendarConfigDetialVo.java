/*
 * Extends the calendar configuration list bean with a list of holiday configuration entries, so
 * one detail object carries every inherited weekday field plus those holidays.
 */
package com.renrelin.mp.basic.data.api.calendar.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class CalendarConfigDetialVo extends CalendarConfigListVo{

    @Schema(title = "节假日配置")
    List<CalendarHolidayConfigListVo> holidayConfigList;

    public List<CalendarHolidayConfigListVo> getHolidayConfigList() {
        return holidayConfigList;
    }

    public void setHolidayConfigList(List<CalendarHolidayConfigListVo> holidayConfigList) {
        this.holidayConfigList = holidayConfigList;
    }
}
