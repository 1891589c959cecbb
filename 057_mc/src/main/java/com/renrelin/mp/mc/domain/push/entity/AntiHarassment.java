/*
 * Holds one anti-harassment setting for pushes: its type, the push and instance it belongs to, a
 * channel type, and send limits per day, week, month, six months and year. It maps to table
 * mc_anti_harassment with logic delete. convertDto turns it into the response DTO for the API
 * layer.
 */
package com.renrelin.mp.mc.domain.push.entity;

import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.mc.api.push.dto.resp.AntiHarassmentRespDto;
import com.renrelin.mp.mc.api.push.enums.AntiHarassmentTypeEnum;

/**
 * 推送防骚扰配置
 *
 */
@Table(name = "mc_anti_harassment")
@LogicDelete
public class AntiHarassment extends BusinessEntityWithAppInstance {

    /**
     * 推送防骚扰类型
     */
    private AntiHarassmentTypeEnum type;

    /**
     * 推送类型Id
     */
    private Long pushId;

    /**
     * 推送集合id
     */
    private Long instanceId;

    /**
     * 渠道类型
     */
    private String channelType;

    /**
     * 每天次数
     */
    private Integer everyDayTimes;

    /**
     * 每周次数
     */
    private Integer everyWeekTimes;

    /**
     * 每月次数
     */
    private Integer everyMonthTimes;

    /**
     * 每6个月次数
     */
    private Integer everySixMonthsTimes;

    /**
     * 每年次数
     */
    private Integer everyYearTimes;

    /**
     * The type is held as an AntiHarassmentTypeEnum, while channelType stays a plain string that
     * this class does not validate.
     */
    public AntiHarassmentTypeEnum getType() {
        return type;
    }

    public void setType(AntiHarassmentTypeEnum type) {
        this.type = type;
    }

    /**
     * pushId links the setting to a push by id only; nothing here loads or checks that push.
     */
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

    /**
     * Each limit getter returns a boxed Integer that is null when no value is set; unboxing it
     * into an int would throw NullPointerException.
     */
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

    public AntiHarassmentRespDto convertDto() {
        AntiHarassmentRespDto antiHarassmentRespDto = new AntiHarassmentRespDto();
        BeanUtils.copyProperties(antiHarassmentRespDto, this);
        // Setting the id after the copy makes the response carry this entity's id, whatever
        // properties the copy transfers.
        antiHarassmentRespDto.setId(this.getId());
        return antiHarassmentRespDto;
    }
}
