/*
 * Carries one set of anti-harassment push limits for a channel: how many pushes are allowed per
 * day, week, month, half year and year, as its Schema titles describe. EventPushCreateReqDto holds
 * a list of these in antiHarassmentList. It is a plain mutable bean; each setter stores its
 * argument as given, with no checks.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "防骚扰配置创建dto")
public class AntiHarassmentCreateReqDto {
    /**
     * Primary key per its Schema title; it stays null unless setId is called.
     */
    @Schema(title = "主键")
    private Long id;

    @Schema(title = "实例id")
    private Long instanceId;

    /**
     * Channel type kept as a free String; nothing here limits it to known channel names.
     */
    @Schema(title = "渠道类型")
    private String channelType;

    /**
     * Daily push limit. Like the other four counts, it is a boxed Integer, so null (not set)
     * differs from 0, and none of them gets a range check, so negative values are stored too.
     */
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
