/*
 * Stand-in for the XXL-JOB admin's cron expression (Quartz syntax), which is not part of this code.
 * Spring's CronExpression does the work: six fields (second minute hour day month weekday), with
 * ?, L, W and #; the optional seventh (year) field is not read.
 */
package com.renrelin.mp.sc.admin.core.cron;

import java.text.ParseException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

/**
 * Cron 表达式
 */
public class CronExpression {

    private final org.springframework.scheduling.support.CronExpression expression;

    /**
     * @throws ParseException 表达式非法
     */
    public CronExpression(String cronExpression) throws ParseException {
        try {
            this.expression = org.springframework.scheduling.support.CronExpression.parse(cronExpression);
        } catch (IllegalArgumentException e) {
            throw new ParseException(e.getMessage(), 0);
        }
    }

    /**
     * 给定时间之后的下一次触发时间，没有时返回 null
     */
    public Date getNextValidTimeAfter(Date date) {
        ZonedDateTime next = expression.next(date.toInstant().atZone(ZoneId.systemDefault()));
        return next == null ? null : Date.from(next.toInstant());
    }
}
