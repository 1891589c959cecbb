/*
 * Carries a holiday entry update: the fields of CalendarHolidayConfigCreateDto, whose field
 * constraints still apply through inheritance, plus a required id naming the entry to change.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

@Schema(title = "日历节假日配置修改dto")
public class CalendarHolidayConfigModifyDto extends CalendarHolidayConfigCreateDto {

    @Schema(title = "id")
    @NotNull
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
