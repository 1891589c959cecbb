/*
 * Carries the detailed view of a single holiday or special-day entry, with the same fields, date
 * format and accessor pattern as the list row except for the type of holidayName. Values pass
 * through unchanged, and no method checks that times are ordered or present for a given type.
 */
package com.renrelin.mp.basic.data.api.calendar.vo;

import com.renrelin.mp.basic.data.api.calendar.enums.CalendarHolidayTypeEnum;
import com.renrelin.mp.basic.data.api.calendar.enums.CalendarTypeEnum;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "日历节假日配置详情vo")
public class CalendarHolidayConfigVo {
    @Schema(description = "id")
    private Long id;
    @Schema(description = "配置ID")
    private Long configId;
    /**
     * Unlike the list VO's String, the name here is typed CalendarTypeEnum, the enum the weekly
     * configuration uses for each weekday, so Jackson binds it through that enum rather than as
     * free text.
     */
    @Schema(description = "节假日名称")
    private CalendarTypeEnum holidayName;
    /**
     * Uses the same date-only GMT+8 format as the list VO, so both views print the same day for
     * the same stored instant.
     */
    @Schema(description = "日期")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date day;
    @Schema(description = "类型")
    private CalendarHolidayTypeEnum type;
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

    public CalendarTypeEnum getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(CalendarTypeEnum holidayName) {
        this.holidayName = holidayName;
    }

    /**
     * The Date is handed over by reference in both directions, not copied, so later changes to it
     * show through this object.
     */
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
