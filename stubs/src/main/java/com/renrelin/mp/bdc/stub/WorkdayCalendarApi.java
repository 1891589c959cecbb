/*
 * Stand-in for the calendar service of basic data (bdc-server, api/calendarConfig, the service behind
 * CalendarApi), which is not part of this code. It knows no configured calendars: every calendar code
 * works Monday to Friday, all day, and Saturday and Sunday are off.
 */
package com.renrelin.mp.bdc.stub;

import com.renrelin.mp.basic.data.api.calendar.CalendarApi;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Computes end times over Monday-Friday working days; the flow centre's working-day due times call
 * only calculateEndTime.
 */
public class WorkdayCalendarApi implements CalendarApi {

    @Override
    public int getWorkDays(LocalDate startDate, LocalDate endDate) {
        throw new UnsupportedOperationException("the calendar stand-in only calculates end times");
    }

    @Override
    public long getWorkHours(Date startTime, Date endTime) {
        throw new UnsupportedOperationException("the calendar stand-in only calculates end times");
    }

    @Override
    public boolean isWorkingTime(Date time, boolean enableRedisLocked) {
        throw new UnsupportedOperationException("the calendar stand-in only calculates end times");
    }

    /**
     * Days, hours and minutes count only while a working day runs: Friday 10:00 plus one day is
     * Monday 10:00, and a start on a weekend counts from the next Monday 00:00.
     */
    @Override
    public Date calculateEndTime(String configCode, Date startTime, int day, int hours, int minutes) {
        long left = (((long) day * 24 + hours) * 60 + minutes) * 60;
        LocalDateTime time = LocalDateTime.ofInstant(startTime.toInstant(), ZoneId.systemDefault());
        while (true) {
            LocalDateTime nextDay = time.truncatedTo(ChronoUnit.DAYS).plusDays(1);
            if (!isWeekend(time)) {
                long toNextDay = ChronoUnit.SECONDS.between(time, nextDay);
                if (left <= toNextDay) {
                    return Date.from(time.plusSeconds(left).atZone(ZoneId.systemDefault()).toInstant());
                }
                left -= toNextDay;
            }
            time = nextDay;
        }
    }

    private static boolean isWeekend(LocalDateTime time) {
        return time.getDayOfWeek() == DayOfWeek.SATURDAY || time.getDayOfWeek() == DayOfWeek.SUNDAY;
    }
}
