/*
 * Carries one holiday or special-day row of a calendar configuration, the shape used in lists, as
 * a mutable Jackson bean with plain accessors. configId links the row to its parent configuration
 * by id only. The type and the four time strings describe that single day the same way the weekly
 * configuration describes a weekday.
 */
package com.renrelin.mp.basic.data.api.calendar.vo;

import com.renrelin.mp.basic.data.api.calendar.enums.CalendarHolidayTypeEnum;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "日历节假日配置列表vo")
public class CalendarHolidayConfigListVo {
    @Schema(description = "id")
    private Long id;
    @Schema(description = "配置ID")
    private Long configId;
    @Schema(description = "节假日名称")
    private String holidayName;
    /**
     * Serialized as a date only, rendered in GMT+8: an instant at 20:00 UTC prints as the
     * following calendar day and the time of day is dropped, so only a value at GMT+8 midnight
     * reads back as the same instant.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date day;
    @Schema(description = "类型")
    private CalendarHolidayTypeEnum type;
    /**
     * The time bounds are unvalidated strings and may each be null whatever the type is.
     */
    @Schema(description = "上午开始时间")
    private String morningStart;
    @Schema(description = "上午结束时间")
    private String morningEnd;
    @Schema(description = "下午开始时间")
    private String afternoonStart;
    @Schema(description = "下午结束时间")
    private String afternoonEnd;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public CalendarHolidayTypeEnum getType() {
        return type;
    }

    public void setType(CalendarHolidayTypeEnum type) {
        this.type = type;
    }

    public String getMorningStart() {
        return morningStart;
    }

    public void setMorningStart(String morningStart) {
        this.morningStart = morningStart;
    }

    public String getMorningEnd() {
        return morningEnd;
    }

    public void setMorningEnd(String morningEnd) {
        this.morningEnd = morningEnd;
    }

    public String getAfternoonStart() {
        return afternoonStart;
    }

    public void setAfternoonStart(String afternoonStart) {
        this.afternoonStart = afternoonStart;
    }

    public String getAfternoonEnd() {
        return afternoonEnd;
    }

    public void setAfternoonEnd(String afternoonEnd) {
        this.afternoonEnd = afternoonEnd;
    }
}
