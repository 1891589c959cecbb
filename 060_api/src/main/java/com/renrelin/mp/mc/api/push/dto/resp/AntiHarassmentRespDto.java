package com.renrelin.mp.mc.api.push.dto.resp;

import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 防骚扰配置返回dto
 *
 */
@Schema(title = "防骚扰配置返回dto")
public class AntiHarassmentRespDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "防骚扰类型：GLOBAL=全局，EVENT=事件推送")
    private AntiHarassmentTypeEnum type;

    @Schema(title = "推送id")
    private Long pushId;

    @Schema(title = "实例id")
    private Long instanceId;

    @Schema(title = "渠道类型")
    private String channelType;

    @Schema(title = "每天推送次数")
    private Integer everyDayTimes;

    @Schema(title = "每周推送次数")
    private Integer everyWeekTimes;

    @Schema(title = "每月推送次数")
    private Integer everyMonthTimes;

    @Schema(title = "每半年推送次数")
    private Integer everySixMonthsTimes;

    @Schema(title = "每年推送次数")
    private Integer everyYearTimes;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public AntiHarassmentTypeEnum getType() {
        return type;
    }

    public void setType(AntiHarassmentTypeEnum type) {
        this.type = type;
    }

    public Long getPushId() {
        return pushId;
    }

    public void setPushId(Long pushId) {
        this.pushId = pushId;
    }

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public Integer getEveryDayTimes() {
        return everyDayTimes;
    }

    public void setEveryDayTimes(Integer everyDayTimes) {
        this.everyDayTimes = everyDayTimes;
    }

    public Integer getEveryWeekTimes() {
        return everyWeekTimes;
    }

    public void setEveryWeekTimes(Integer everyWeekTimes) {
        this.everyWeekTimes = everyWeekTimes;
    }

    public Integer getEveryMonthTimes() {
        return everyMonthTimes;
    }

    public void setEveryMonthTimes(Integer everyMonthTimes) {
        this.everyMonthTimes = everyMonthTimes;
    }

    public Integer getEverySixMonthsTimes() {
        return everySixMonthsTimes;
    }

    public void setEverySixMonthsTimes(Integer everySixMonthsTimes) {
        this.everySixMonthsTimes = everySixMonthsTimes;
    }

    public Integer getEveryYearTimes() {
        return everyYearTimes;
    }

    public void setEveryYearTimes(Integer everyYearTimes) {
        this.everyYearTimes = everyYearTimes;
    }
}
