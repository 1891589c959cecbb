/*
 * Maps one serial-code segment definition onto the bbc_serial_code table through @Table, with
 * tenant-aware base fields inherited from BusinessEntityWithTenant. Its fields describe the
 * counter: its width, its step, its start value, when it advances, how many time units it counts
 * over and how often it resets. Apart from plain accessors, its only behaviour is building the
 * list response DTO from its own state.
 */
package com.renrelin.mp.bbc.code.maker.domain.entity;

import com.renrelin.mp.bbc.code.maker.api.dto.rsp.SerialCodeListRespDto;
import com.renrelin.mp.bbc.code.maker.api.enums.IncrTiming;
import com.renrelin.mp.bbc.code.maker.api.enums.ResetTimeUnit;
import com.renrelin.mp.bbc.code.maker.api.enums.TimeUnit;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 流水码
 */
@Table(name = "bbc_serial_code")
public class SerialCode extends BusinessEntityWithTenant {

    /**
     * 编码
     */
    private String code;

    /**
     * 名称
     */
    private String name;

    /**
     * 长度
     */
    private Integer length;

    /**
     * 步长
     */
    private Integer increment;

    /**
     * 初始值
     */
    private Integer initial;

    /**
     * 变更时机：SAVE 新增；MODIFY 编辑
     */
    private IncrTiming incrTiming;

    /**
     * 时间数字
     */
    private Integer timeNums;

    /**
     * 时间单位：TIME 次；DAY 天
     */
    private TimeUnit timeUnit;

    /**
     * 每多少个重置时间单位重置一次流水码
     */
    private Integer resetTimeNums;

    /**
     * 重置时间单位
     */
    private ResetTimeUnit resetTimeUnit;

    /**
     * 占用状态：1 已被编码规则引用
     */
    private Integer isUsed;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Boxed Integer, so it is null until set, and no range is enforced in this class; any bound on
     * width has to come from the caller.
     */
    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     * Step and start value are separate boxed Integers; for example, initial 1 with increment 2
     * describes the run 1, 3, 5 only if the counting code reads them that way.
     */
    public Integer getIncrement() {
        return increment;
    }

    public void setIncrement(Integer increment) {
        this.increment = increment;
    }

    public Integer getInitial() {
        return initial;
    }

    public void setInitial(Integer initial) {
        this.initial = initial;
    }

    public IncrTiming getIncrTiming() {
        return incrTiming;
    }

    public void setIncrTiming(IncrTiming incrTiming) {
        this.incrTiming = incrTiming;
    }

    /**
     * Read together with timeUnit; either may be null here, since nothing pairs them on
     * assignment.
     */
    public Integer getTimeNums() {
        return timeNums;
    }

    public void setTimeNums(Integer timeNums) {
        this.timeNums = timeNums;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     * Read together with resetTimeUnit and kept independent of timeNums and timeUnit in this
     * class.
     */
    public Integer getResetTimeNums() {
        return resetTimeNums;
    }

    public void setResetTimeNums(Integer resetTimeNums) {
        this.resetTimeNums = resetTimeNums;
    }

    public ResetTimeUnit getResetTimeUnit() {
        return resetTimeUnit;
    }

    public void setResetTimeUnit(ResetTimeUnit resetTimeUnit) {
        this.resetTimeUnit = resetTimeUnit;
    }

    /**
     * An Integer, not a boolean, so null and values other than the one the field comment names can
     * both be stored.
     */
    public Integer getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    /**
     * 列表返回对象，按同名属性复制
     */
    public SerialCodeListRespDto toPageRespDto() {
        // Creates a fresh SerialCodeListRespDto and fills it from this entity through the shared
        // BeanUtils helper, returning the result. Renaming a field here or in the DTO makes it
        // stop matching, and that value then drops out of list results.
        return BeanUtils.copyProperties(new SerialCodeListRespDto(), this);
    }
}
