/*
 * Carries the data for a new holiday entry under one calendar configuration: the owning config id,
 * the day, its holiday type, and optional morning and afternoon time bounds. configId, day and
 * type carry @NotNull, so Bean Validation rejects a request that lacks any of them when the DTO is
 * validated. The name and the four time strings may be null.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import com.renrelin.mp.basic.data.api.calendar.enums.CalendarHolidayTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

@Schema(title = "日历节假日配置新增dto")
public class CalendarHolidayConfigCreateDto {

    @Schema(title = "配置ID")
    @NotNull
    private Long configId;

    @Schema(title = "节假日名称")
    private String holidayName;

    /**
     * A java.util.Date holds an instant, so any time-of-day part arrives along with the day; this
     * field does not strip it.
     */
    @Schema(title = "日期")
    @NotNull
    private Date day;

    @Schema(title = "类型")
    @NotNull
    private CalendarHolidayTypeEnum type;

    /**
     * The four bounds are free strings. Nothing in this class checks their format, pairs a start
     * with its end, or orders them.
     */
    @Schema(title = "上午开始时间")
    private String morningStart;

    @Schema(title = "上午结束时间")
    private String morningEnd;

    @Schema(title = "下午开始时间")
    private String afternoonStart;

    @Schema(title = "下午结束时间")
    private String afternoonEnd;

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
