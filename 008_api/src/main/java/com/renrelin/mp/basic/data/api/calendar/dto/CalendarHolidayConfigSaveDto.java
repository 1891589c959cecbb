/*
 * Carries one holiday entry for a combined save. It adds an optional, unconstrained id to
 * CalendarHolidayConfigCreateDto, whose own field constraints still hold.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * id 为空时新增，否则修改。
 */
@Schema(title = "日历节假日配置保存dto")
public class CalendarHolidayConfigSaveDto extends CalendarHolidayConfigCreateDto {

    @Schema(title = "id，为空时新增")
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
