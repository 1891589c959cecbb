package com.renrelin.mp.flow.infra.service;

import com.renrelin.mp.basic.data.api.calendar.CalendarApi;

import java.util.Calendar;
import java.util.Date;

/**
 * 处理时间设置的辅助类
 *
 */
public class TimeHelperService {

    private final CalendarApi calendarApi;

    public TimeHelperService(CalendarApi calendarApi) {
        this.calendarApi = calendarApi;
    }

    /**
     * 计算截止时间
     * @param startTime 开始时间
     * @param workday 是否为工作日
     * @param dueDay 流转时间 天
     * @param dueHour 流转时间 小时
     * @param dueMinute 流转时间 分钟
     * @return 截止时间
     */
    public Date calDueTime(Date startTime, boolean workday, int dueDay, int dueHour, int dueMinute) {
        // Passes a null calendar code on to the working day calculation.
        return calDueTime(null, startTime, workday, dueDay, dueHour, dueMinute);
    }

    /**
     * 计算截止时间
     * @param calendarCode 日历编码
     * @param startTime 开始时间
     * @param workday 是否为工作日
     * @param dueDay 流转时间 天
     * @param dueHour 流转时间 小时
     * @param dueMinute 流转时间 分钟
     * @return 截止时间
     */
    public Date calDueTime(String calendarCode, Date startTime, boolean workday, int dueDay, int dueHour, int dueMinute) {
        // Working day deadlines go to the calendar service. Otherwise the span is added as plain
        // elapsed calendar time.
        if (workday) {
            return calWorkdayTime(calendarCode, startTime, dueDay, dueHour, dueMinute);
        } else {
            return calCalendarDayDueTime(startTime, dueDay, dueHour, dueMinute);
        }
    }

    /**
     * 计算自然日的截止时间
     * @param startTime 开始时间
     * @param dueDay 流转时间 天
     * @param dueHour 流转时间 小时
     * @param dueMinute 流转时间 分钟
     * @return 截止时间
     */
    public Date calCalendarDayDueTime(Date startTime, int dueDay, int dueHour, int dueMinute) {
        // Uses the JVM default time zone. Only positive parts are added, so zero or negative
        // values leave the time unchanged. Example: a start of 10:30 with 1 day, 2 hours and 45
        // minutes gives 13:15 the next day.
        Calendar calendar = Calendar.getInstance();
        // startTime must not be null, or setTime throws NullPointerException.
        calendar.setTime(startTime);
        if (dueDay > 0) {
            calendar.add(Calendar.DAY_OF_MONTH, dueDay);
        }
        if (dueHour > 0) {
            // Adding to HOUR moves by whole hours and carries into the day, the same as
            // HOUR_OF_DAY would.
            calendar.add(Calendar.HOUR, dueHour);
        }
        if (dueMinute > 0) {
            calendar.add(Calendar.MINUTE, dueMinute);
        }
        return calendar.getTime();
    }

    /**
     * 计算工作日的截止时间
     * @param calendarCode 日历编码
     * @param startTime 开始时间
     * @param day 流转时间 天
     * @param hour 流转时间 小时
     * @param minute 流转时间 分钟
     * @return 截止时间
     */
    public Date calWorkdayTime(String calendarCode, Date startTime, int day, int hour, int minute) {
        // The result depends entirely on the calendar service, including how it handles a null
        // calendar code.
        return calendarApi.calculateEndTime(calendarCode, startTime, day, hour, minute);
    }
}
