/*
 * Request body for creating a weekly work calendar. It has a required code and name, an optional
 * timezone and active flag, and a free-text description. For each day from Monday to Sunday it
 * holds a CalendarTypeEnum plus morning and afternoon start and end times. That makes seven blocks
 * of five fields with identical shape, told apart only by three-letter day prefixes. Only
 * configCode and configName carry validation, and the times are unparsed strings.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import com.renrelin.mp.basic.data.api.calendar.enums.CalendarTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "日历配置新增dto")
public class CalendarConfigCreateDto {

    @Schema(title = "工作日历编码")
    @NotBlank
    private String configCode;

    /**
     * Same non-blank rule as configCode. Both must pass, or the whole body is rejected under
     * validation.
     */
    @Schema(title = "配置名称")
    @NotBlank
    private String configName;

    /**
     * A raw String with no format check, so any zone spelling is accepted here. Null is allowed.
     */
    @Schema(title = "时区")
    private String timezone;

    /**
     * Held as a String rather than a Boolean, so no value is converted or checked here.
     */
    @Schema(title = "是否启用")
    private String isActive;

    /**
     * Monday's day type is independent of the four Monday time fields. Any type may be paired with
     * any times, or with none.
     */
    @Schema(title = "周一类型")
    private CalendarTypeEnum monType;

    /**
     * These four titles repeat for every day. In the generated schema the day shows only through
     * the field name, for example monMorningStart versus tueMorningStart.
     */
    @Schema(title = "上午开始时间")
    private String monMorningStart;

    /**
     * Times are kept as sent. Nothing here checks that start precedes end, so a morning of "12:00"
     * to "08:00" passes.
     */
    @Schema(title = "上午结束时间")
    private String monMorningEnd;

    /**
     * The afternoon pair is separate from the morning pair, so this shape allows at most two
     * intervals per day.
     */
    @Schema(title = "下午开始时间")
    private String monAfternoonStart;

    @Schema(title = "下午结束时间")
    private String monAfternoonEnd;

    /**
     * Tuesday block, with the same five-field shape as Monday: a type, then morning start and end,
     * then afternoon start and end.
     */
    @Schema(title = "周二类型")
    private CalendarTypeEnum tueType;

    @Schema(title = "上午开始时间")
    private String tueMorningStart;

    @Schema(title = "上午结束时间")
    private String tueMorningEnd;

    @Schema(title = "下午开始时间")
    private String tueAfternoonStart;

    @Schema(title = "下午结束时间")
    private String tueAfternoonEnd;

    /**
     * Wednesday block, in the same order as the other days. A field omitted by the client stays
     * null.
     */
    @Schema(title = "周三类型")
    private CalendarTypeEnum wedType;

    @Schema(title = "上午开始时间")
    private String wedMorningStart;

    @Schema(title = "上午结束时间")
    private String wedMorningEnd;

    @Schema(title = "下午开始时间")
    private String wedAfternoonStart;

    @Schema(title = "下午结束时间")
    private String wedAfternoonEnd;

    /**
     * Thursday block, following the same type-then-four-times pattern.
     */
    @Schema(title = "周四类型")
    private CalendarTypeEnum thuType;

    @Schema(title = "上午开始时间")
    private String thuMorningStart;

    @Schema(title = "上午结束时间")
    private String thuMorningEnd;

    @Schema(title = "下午开始时间")
    private String thuAfternoonStart;

    @Schema(title = "下午结束时间")
    private String thuAfternoonEnd;

    /**
     * Friday block. Its type is as free as the other weekdays' types.
     */
    @Schema(title = "周五类型")
    private CalendarTypeEnum friType;

    @Schema(title = "上午开始时间")
    private String friMorningStart;

    @Schema(title = "上午结束时间")
    private String friMorningEnd;

    @Schema(title = "下午开始时间")
    private String friAfternoonStart;

    @Schema(title = "下午结束时间")
    private String friAfternoonEnd;

    /**
     * Saturday uses the same shape as the weekdays. Nothing here marks weekend days as rest days;
     * that is left to the values sent in satType and sunType.
     */
    @Schema(title = "周六类型")
    private CalendarTypeEnum satType;

    @Schema(title = "上午开始时间")
    private String satMorningStart;

    @Schema(title = "上午结束时间")
    private String satMorningEnd;

    @Schema(title = "下午开始时间")
    private String satAfternoonStart;

    @Schema(title = "下午结束时间")
    private String satAfternoonEnd;

    /**
     * Sunday block, the last of the seven per-day groups.
     */
    @Schema(title = "周日类型")
    private CalendarTypeEnum sunType;

    @Schema(title = "上午开始时间")
    private String sunMorningStart;

    @Schema(title = "上午结束时间")
    private String sunMorningEnd;

    @Schema(title = "下午开始时间")
    private String sunAfternoonStart;

    /**
     * Last of the thirty-five per-day fields. Like the others it is optional and unparsed.
     */
    @Schema(title = "下午结束时间")
    private String sunAfternoonEnd;

    /**
     * Optional free-text remark, not validated.
     */
    @Schema(title = "备注")
    private String description;

    /**
     * Accessors are plain field reads and writes. None derives a value or checks input, so
     * validation rests only on the field annotations.
     */
    public String getConfigCode() {
        return configCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Returns the active flag exactly as sent, which may be null.
     */
    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    /**
     * Returns the enum as stored, which is null when the client omitted monType.
     */
    public CalendarTypeEnum getMonType() {
        return monType;
    }

    public void setMonType(CalendarTypeEnum monType) {
        this.monType = monType;
    }

    /**
     * Time getters return the raw string unchanged: "08:30" comes back as "08:30", with no padding
     * or parsing.
     */
    public String getMonMorningStart() {
        return monMorningStart;
    }

    public void setMonMorningStart(String monMorningStart) {
        this.monMorningStart = monMorningStart;
    }

    public String getMonMorningEnd() {
        return monMorningEnd;
    }

    public void setMonMorningEnd(String monMorningEnd) {
        this.monMorningEnd = monMorningEnd;
    }

    public String getMonAfternoonStart() {
        return monAfternoonStart;
    }

    public void setMonAfternoonStart(String monAfternoonStart) {
        this.monAfternoonStart = monAfternoonStart;
    }

    public String getMonAfternoonEnd() {
        return monAfternoonEnd;
    }

    public void setMonAfternoonEnd(String monAfternoonEnd) {
        this.monAfternoonEnd = monAfternoonEnd;
    }

    /**
     * Tuesday accessors mirror Monday's, one getter and setter per field.
     */
    public CalendarTypeEnum getTueType() {
        return tueType;
    }

    public void setTueType(CalendarTypeEnum tueType) {
        this.tueType = tueType;
    }

    public String getTueMorningStart() {
        return tueMorningStart;
    }

    public void setTueMorningStart(String tueMorningStart) {
        this.tueMorningStart = tueMorningStart;
    }

    public String getTueMorningEnd() {
        return tueMorningEnd;
    }

    public void setTueMorningEnd(String tueMorningEnd) {
        this.tueMorningEnd = tueMorningEnd;
    }

    public String getTueAfternoonStart() {
        return tueAfternoonStart;
    }

    public void setTueAfternoonStart(String tueAfternoonStart) {
        this.tueAfternoonStart = tueAfternoonStart;
    }

    public String getTueAfternoonEnd() {
        return tueAfternoonEnd;
    }

    public void setTueAfternoonEnd(String tueAfternoonEnd) {
        this.tueAfternoonEnd = tueAfternoonEnd;
    }

    /**
     * Wednesday accessors, same pattern as the days before.
     */
    public CalendarTypeEnum getWedType() {
        return wedType;
    }

    public void setWedType(CalendarTypeEnum wedType) {
        this.wedType = wedType;
    }

    public String getWedMorningStart() {
        return wedMorningStart;
    }

    public void setWedMorningStart(String wedMorningStart) {
        this.wedMorningStart = wedMorningStart;
    }

    public String getWedMorningEnd() {
        return wedMorningEnd;
    }

    public void setWedMorningEnd(String wedMorningEnd) {
        this.wedMorningEnd = wedMorningEnd;
    }

    public String getWedAfternoonStart() {
        return wedAfternoonStart;
    }

    public void setWedAfternoonStart(String wedAfternoonStart) {
        this.wedAfternoonStart = wedAfternoonStart;
    }

    public String getWedAfternoonEnd() {
        return wedAfternoonEnd;
    }

    public void setWedAfternoonEnd(String wedAfternoonEnd) {
        this.wedAfternoonEnd = wedAfternoonEnd;
    }

    /**
     * Thursday accessors, with no cross-field logic.
     */
    public CalendarTypeEnum getThuType() {
        return thuType;
    }

    public void setThuType(CalendarTypeEnum thuType) {
        this.thuType = thuType;
    }

    public String getThuMorningStart() {
        return thuMorningStart;
    }

    public void setThuMorningStart(String thuMorningStart) {
        this.thuMorningStart = thuMorningStart;
    }

    public String getThuMorningEnd() {
        return thuMorningEnd;
    }

    public void setThuMorningEnd(String thuMorningEnd) {
        this.thuMorningEnd = thuMorningEnd;
    }

    public String getThuAfternoonStart() {
        return thuAfternoonStart;
    }

    public void setThuAfternoonStart(String thuAfternoonStart) {
        this.thuAfternoonStart = thuAfternoonStart;
    }

    public String getThuAfternoonEnd() {
        return thuAfternoonEnd;
    }

    public void setThuAfternoonEnd(String thuAfternoonEnd) {
        this.thuAfternoonEnd = thuAfternoonEnd;
    }

    /**
     * Friday accessors, each a direct field read or write.
     */
    public CalendarTypeEnum getFriType() {
        return friType;
    }

    public void setFriType(CalendarTypeEnum friType) {
        this.friType = friType;
    }

    public String getFriMorningStart() {
        return friMorningStart;
    }

    public void setFriMorningStart(String friMorningStart) {
        this.friMorningStart = friMorningStart;
    }

    public String getFriMorningEnd() {
        return friMorningEnd;
    }

    public void setFriMorningEnd(String friMorningEnd) {
        this.friMorningEnd = friMorningEnd;
    }

    public String getFriAfternoonStart() {
        return friAfternoonStart;
    }

    public void setFriAfternoonStart(String friAfternoonStart) {
        this.friAfternoonStart = friAfternoonStart;
    }

    public String getFriAfternoonEnd() {
        return friAfternoonEnd;
    }

    public void setFriAfternoonEnd(String friAfternoonEnd) {
        this.friAfternoonEnd = friAfternoonEnd;
    }

    /**
     * Saturday accessors, identical in form to the weekday ones.
     */
    public CalendarTypeEnum getSatType() {
        return satType;
    }

    public void setSatType(CalendarTypeEnum satType) {
        this.satType = satType;
    }

    public String getSatMorningStart() {
        return satMorningStart;
    }

    public void setSatMorningStart(String satMorningStart) {
        this.satMorningStart = satMorningStart;
    }

    public String getSatMorningEnd() {
        return satMorningEnd;
    }

    public void setSatMorningEnd(String satMorningEnd) {
        this.satMorningEnd = satMorningEnd;
    }

    public String getSatAfternoonStart() {
        return satAfternoonStart;
    }

    public void setSatAfternoonStart(String satAfternoonStart) {
        this.satAfternoonStart = satAfternoonStart;
    }

    public String getSatAfternoonEnd() {
        return satAfternoonEnd;
    }

    public void setSatAfternoonEnd(String satAfternoonEnd) {
        this.satAfternoonEnd = satAfternoonEnd;
    }

    /**
     * Sunday accessors, the last per-day group.
     */
    public CalendarTypeEnum getSunType() {
        return sunType;
    }

    public void setSunType(CalendarTypeEnum sunType) {
        this.sunType = sunType;
    }

    public String getSunMorningStart() {
        return sunMorningStart;
    }

    public void setSunMorningStart(String sunMorningStart) {
        this.sunMorningStart = sunMorningStart;
    }

    public String getSunMorningEnd() {
        return sunMorningEnd;
    }

    public void setSunMorningEnd(String sunMorningEnd) {
        this.sunMorningEnd = sunMorningEnd;
    }

    public String getSunAfternoonStart() {
        return sunAfternoonStart;
    }

    public void setSunAfternoonStart(String sunAfternoonStart) {
        this.sunAfternoonStart = sunAfternoonStart;
    }

    public String getSunAfternoonEnd() {
        return sunAfternoonEnd;
    }

    public void setSunAfternoonEnd(String sunAfternoonEnd) {
        this.sunAfternoonEnd = sunAfternoonEnd;
    }

    /**
     * The description getter and setter close the class. Like the others, they neither trim nor
     * validate.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
