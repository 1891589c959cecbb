/*
 * Holds the filters for a paged holiday query on top of PageParam's paging values. Every filter is
 * optional and stays null when unused.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import com.renrelin.mp.basic.data.api.calendar.enums.CalendarHolidayTypeEnum;
import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "日历节假日配置分页查询dto")
public class CalendarHolidayConfigPageDto extends PageParam {

    @Schema(title = "配置ID")
    private Long configId;

    @Schema(title = "节假日名称")
    private String holidayName;

    /**
     * Uses the same CalendarHolidayTypeEnum as the create DTO, so a filter value comes from the
     * same set of types that entries are created with.
     */
    @Schema(title = "类型")
    private CalendarHolidayTypeEnum type;

    /**
     * The titles mark dayStart and dayEnd as the start and end of a date range. They carry no
     * constraints, so either may be null, and nothing here checks that the start comes before the
     * end.
     */
    @Schema(title = "开始日期")
    private Date dayStart;

    @Schema(title = "结束日期")
    private Date dayEnd;

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public CalendarHolidayTypeEnum getType() {
        return type;
    }

    public void setType(CalendarHolidayTypeEnum type) {
        this.type = type;
    }

    public Date getDayStart() {
        return dayStart;
    }

    public void setDayStart(Date dayStart) {
        this.dayStart = dayStart;
    }

    public Date getDayEnd() {
        return dayEnd;
    }

    public void setDayEnd(Date dayEnd) {
        this.dayEnd = dayEnd;
    }
}
