/*
 * Serial segment settings: counter length, step, start value, when the counter moves, the counting
 * period and an optional reset period. expireAt turns a reset period into an absolute Date. For
 * days it is local midnight a given number of days ahead, and for seconds it is an offset from
 * now. It returns null when no period is given, the unit is not handled, or the calculation fails.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import com.renrelin.mp.bbc.code.maker.api.enums.CodeType;
import com.renrelin.mp.bbc.code.maker.api.enums.IncrTiming;
import com.renrelin.mp.bbc.code.maker.api.enums.ResetTimeUnit;
import com.renrelin.mp.bbc.code.maker.api.enums.TimeUnit;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流水码
 */
public class SerialCodeDto extends CommonCodeDto {

    /**
     * Created for each object from its runtime class, so subclass instances log under the subclass
     * name.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 长度
     */
    @Schema(title = "长度")
    @NotNull
    private Integer length;

    /**
     * 步长
     */
    @Schema(title = "步长")
    @NotNull
    private Integer increment;

    /**
     * 初始值
     */
    @Schema(title = "初始值")
    @NotNull
    private Integer initial;

    /**
     * 变更时机：SAVE 新增；MODIFY 编辑
     */
    @Schema(title = "变更时机：SAVE 新增；MODIFY 编辑")
    @NotNull
    private IncrTiming incrTiming;

    /**
     * 时间数字
     */
    @Schema(title = "时间数字")
    @NotNull
    private Integer timeNums;

    /**
     * 时间单位：TIME 次；DAY 天
     */
    @Schema(title = "时间单位：TIME 次；DAY 天 ")
    @NotNull
    private TimeUnit timeUnit;

    /**
     * 每多少个重置时间单位重置一次流水码
     */
    @Schema(title = "每多少个重置时间单位重置一次流水码")
    private Integer resetTimeNums;

    /**
     * 重置时间单位
     */
    @Schema(title = "重置时间单位")
    private ResetTimeUnit resetTimeUnit;

    /**
     * 编码类型
     */
    @Schema(title = "编码类型")
    private CodeType codeType = CodeType.SERIAL;

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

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
     * Returns this class's own field, which starts as SERIAL; subclasses override these accessors
     * with fields of their own.
     */
    @Override
    public CodeType getCodeType() {
        return codeType;
    }

    @Override
    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    /**
     * 获取失效时间
     *
     * @param resetTimeNums
     * @param resetTimeUnit
     * @return
     */
    public Date expireAt(Integer resetTimeNums, ResetTimeUnit resetTimeUnit) {
        // Uses the arguments, not this object's fields. A null count means no expiry and returns
        // null before the unit is looked at.
        if (resetTimeNums == null) {
            this.logger.info("resetTimeNums为null，失效时间为空");
            return null;
        }
        try {
            // DAY gives local midnight at the start of the day that is resetTimeNums days after
            // today. For example, 1 on day D gives midnight starting D+1, the next day boundary,
            // not 24 hours later. With 0 the result is midnight at the start of today, already
            // past, which the warning reports.
            if (ResetTimeUnit.DAY.equals(resetTimeUnit)) {
                if (resetTimeNums == 0) {
                    this.logger.warn("按0天重置流水码，流水码将每次重置！");
                }
                return localDateTimeToDate(LocalDateTime.of(LocalDate.now().plusDays(resetTimeNums),
                        LocalTime.MIDNIGHT));
            } else if (ResetTimeUnit.SECOND.equals(resetTimeUnit)) {
                // SECOND gives now plus resetTimeNums seconds. For example, 3600 gives one hour
                // after the call.
                return DateUtils.addSeconds(new Date(), resetTimeNums);
            }
        } catch (Exception e) {
            // Any exception is logged, and the method then falls through to the null return.
            this.logger.error("获取重置时间异常", e);
        }
        // Reached when the unit is null or neither DAY nor SECOND, or after an exception.
        return null;
    }

    /**
     * Uses the JVM's default time zone, so the same midnight maps to different instants on servers
     * in different zones.
     */
    private Date localDateTimeToDate(LocalDateTime localDateTime) {
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
    }
}
