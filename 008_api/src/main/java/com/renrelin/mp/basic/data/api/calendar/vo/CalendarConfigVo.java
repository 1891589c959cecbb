/*
 * Carries one weekly working-calendar configuration as a plain mutable bean that Jackson reads and
 * writes through its getters and setters. For each of the seven weekdays it holds a
 * CalendarTypeEnum value and four time strings for the morning and afternoon spans. Around these
 * it keeps identity, naming, time zone, an activation flag, a remark and last-modifier audit data.
 * No method computes or checks anything, so setter order does not matter, and every rule about
 * valid values must be enforced by whoever fills or reads the object.
 */
package com.renrelin.mp.basic.data.api.calendar.vo;

import com.renrelin.mp.basic.data.api.calendar.enums.CalendarTypeEnum;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(description = "日历配置vo")
public class CalendarConfigVo {

	  /**
	   * Boxed Long, so it stays null until set, for example on an object built from a create
	   * request.
	   */
	  @Schema(description = "id")
    private Long id;

    /**
     * Code and name are independent strings; nothing here ties one to the other or checks
     * uniqueness.
     */
    @Schema(description = "工作日历编码")
    private String configCode;

    @Schema(description = "配置名称")
    private String configName;


    /**
     * Held as raw text with no parsing and not applied anywhere in this class; the serialized form
     * of lastModifiedTime uses its own fixed zone whatever this value is.
     */
    @Schema(description = "时区")
    private String timezone;

    /**
     * Activation is a String rather than a boolean, so the accepted values are whatever producer
     * and consumer agree on, and Jackson passes any text through unchanged.
     */
    @Schema(description = "是否启用")
    private String isActive;

    /**
     * Each weekday is a block of five fields in the same order, Monday through Sunday: the day's
     * CalendarTypeEnum, then morning start, morning end, afternoon start and afternoon end. A
     * layout change to one day must be repeated across all seven blocks and their accessors to
     * keep the JSON shape uniform.
     */
    @Schema(description = "周一类型")
    private CalendarTypeEnum monType;


    /**
     * Time bounds are free-form strings; nothing checks their format, that a start precedes its
     * end, or that the morning ends before the afternoon begins, and each may be null regardless
     * of the day type.
     */
    @Schema(description = "上午开始时间")
    private String monMorningStart;


    @Schema(description = "上午结束时间")
    private String monMorningEnd;

    @Schema(description = "下午开始时间")
    private String monAfternoonStart;

    @Schema(description = "下午结束时间")
    private String monAfternoonEnd;

    @Schema(description = "周二类型")
    private CalendarTypeEnum tueType;

    @Schema(description = "上午开始时间")
    private String tueMorningStart;

    @Schema(description = "上午结束时间")
    private String tueMorningEnd;

    @Schema(description = "下午开始时间")
    private String tueAfternoonStart;

    @Schema(description = "下午结束时间")
    private String tueAfternoonEnd;

    @Schema(description = "周三类型")
    private CalendarTypeEnum wedType;

    @Schema(description = "上午开始时间")
    private String wedMorningStart;

    @Schema(description = "上午结束时间")
    private String wedMorningEnd;

    @Schema(description = "下午开始时间")
    private String wedAfternoonStart;

    @Schema(description = "下午结束时间")
    private String wedAfternoonEnd;

    @Schema(description = "周四类型")
    private CalendarTypeEnum thuType;

    @Schema(description = "上午开始时间")
    private String thuMorningStart;

    @Schema(description = "上午结束时间")
    private String thuMorningEnd;

    @Schema(description = "下午开始时间")
    private String thuAfternoonStart;

    @Schema(description = "下午结束时间")
    private String thuAfternoonEnd;

    @Schema(description = "周五类型")
    private CalendarTypeEnum friType;

    @Schema(description = "上午开始时间")
    private String friMorningStart;

    @Schema(description = "上午结束时间")
    private String friMorningEnd;

    @Schema(description = "下午开始时间")
    private String friAfternoonStart;

    @Schema(description = "下午结束时间")
    private String friAfternoonEnd;

    /**
     * Saturday and Sunday have the same five-field shape as the other days; whether a day is
     * worked comes only from the enum value set here, not from its position.
     */
    @Schema(description = "周六类型")
    private CalendarTypeEnum satType;

    @Schema(description = "上午开始时间")
    private String satMorningStart;

    @Schema(description = "上午结束时间")
    private String satMorningEnd;

    @Schema(description = "下午开始时间")
    private String satAfternoonStart;

    @Schema(description = "下午结束时间")
    private String satAfternoonEnd;

    @Schema(description = "周日类型")
    private CalendarTypeEnum sunType;

    @Schema(description = "上午开始时间")
    private String sunMorningStart;

    @Schema(description = "上午结束时间")
    private String sunMorningEnd;

    @Schema(description = "下午开始时间")
    private String sunAfternoonStart;

    @Schema(description = "下午结束时间")
    private String sunAfternoonEnd;

    @Schema(description = "备注")
    private String description;

    /**
     * The modifier id and name are stored separately, and nothing here keeps them consistent with
     * each other.
     */
    @Schema(description = "最后修改人ID")
    private Long lastModifiedUserId;

    @Schema(description = "最后修改人姓名")
    private String lastModifiedUserName;

    /**
     * Jackson writes and parses this instant as text in the fixed Asia/Shanghai zone (UTC+8), so
     * an instant at 02:30 UTC appears as 10:30. The pattern carries no offset, so incoming text is
     * read as Shanghai local time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "Asia/Shanghai")
    @Schema(description = "最后修改时间")
    private Date lastModifiedTime;

	/**
	 * Accessors are plain reads and writes with no defaults or conversion; Jackson maps each
	 * getX/setX pair to a JSON property x, so renaming a method renames the property.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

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

	public String getIsActive() {
		return isActive;
	}

	/**
	 * Because the accessor is named getIsActive/setIsActive, the JSON property is isActive,
	 * matching the field.
	 */
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public CalendarTypeEnum getMonType() {
		return monType;
	}

	public void setMonType(CalendarTypeEnum monType) {
		this.monType = monType;
	}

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

	public Long getLastModifiedUserId() {
		return lastModifiedUserId;
	}

	public void setLastModifiedUserId(Long lastModifiedUserId) {
		this.lastModifiedUserId = lastModifiedUserId;
	}

	public String getLastModifiedUserName() {
		return lastModifiedUserName;
	}

	public void setLastModifiedUserName(String lastModifiedUserName) {
		this.lastModifiedUserName = lastModifiedUserName;
	}

	/**
	 * The Date is returned and stored by reference with no copy, so mutating the returned object
	 * also changes this VO.
	 */
	public Date getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(Date lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	/**
	 * These accessors come last although the field is declared before the audit fields; Jackson
	 * binds by name, so their position has no effect.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


}
