/*
 * Computes due dates by delegating to TimeHelperService. Overloads default the calendar code to
 * null and the start time to the current moment.
 */
package com.renrelin.mp.flow.flowable.beans;

import com.renrelin.mp.flow.api.function.annotation.FunctionBean;
import com.renrelin.mp.flow.infra.service.TimeHelperService;

import java.util.Date;

/**
 * 时间帮助类
 */
@FunctionBean(name = "时间函数", ignore = true)
public class TimeHelperBean {

    private final TimeHelperService timeHelperService;

    public TimeHelperBean(TimeHelperService timeHelperService) {

        this.timeHelperService = timeHelperService;
    }

    public Date calDueTime(Date startTime, boolean workDay, int dueDay, int dueHour, int dueMinute) {

        return calDueTime(null, startTime, workDay, dueDay, dueHour, dueMinute);
    }

    public Date calDueTimeFromNow(boolean workDay, int dueDay, int dueHour, int dueMinute) {

        return calDueTimeFromNow(null, workDay, dueDay, dueHour, dueMinute);
    }

    /**
     * All other overloads end here. dueDay, dueHour, dueMinute and workDay reach the service
     * unchanged, and the service decides how they are counted.
     */
    public Date calDueTime(String calendarCode, Date startTime, boolean workDay, int dueDay, int dueHour,
                    int dueMinute) {
        return timeHelperService.calDueTime(calendarCode, startTime, workDay, dueDay, dueHour, dueMinute);
    }

    public Date calDueTimeFromNow(String calendarCode, boolean workDay, int dueDay, int dueHour, int dueMinute) {

        // The start is taken as new Date() at the moment of the call.
        return calDueTime(calendarCode, new Date(), workDay, dueDay, dueHour, dueMinute);
    }
}
