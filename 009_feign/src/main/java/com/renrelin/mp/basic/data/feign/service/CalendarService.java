/*
 * Implements CalendarApi, the working-calendar calculations, by forwarding to the same
 * CalendarConfigClient type that serves the calendar settings and unwrapping each result with
 * getData().
 */
package com.renrelin.mp.basic.data.feign.service;

import com.renrelin.mp.basic.data.api.calendar.CalendarApi;
import com.renrelin.mp.basic.data.api.calendar.dto.WorkingTimeQueryDto;
import com.renrelin.mp.basic.data.feign.client.CalendarConfigClient;

import java.time.LocalDate;
import java.util.Date;

/**
 * 工作日历计算的相关api
 *
 */
public class CalendarService implements CalendarApi {

    private final CalendarConfigClient calendarConfigClient;

    public CalendarService(CalendarConfigClient calendarConfigClient) {
        this.calendarConfigClient = calendarConfigClient;
    }

    @Override
    public int getWorkDays(LocalDate startDate, LocalDate endDate) {
        // Returns a primitive int, so the day count in the result must be present; a null boxed
        // Integer would fail on unboxing.
        return calendarConfigClient.getWorkDays(startDate, endDate).getData();
    }

    @Override
    public long getWorkHours(Date startDate, Date endDate) {
        return calendarConfigClient.getWorkHours(startDate, endDate).getData();
    }

    @Override
    public boolean isWorkingTime(Date time, boolean ignoreTimeRange) {
        WorkingTimeQueryDto dto = new WorkingTimeQueryDto();
        dto.setTime(time);
        dto.setIgnoreTimeRange(ignoreTimeRange);
        // Boolean.TRUE.equals turns the payload into a plain boolean without unboxing. A null
        // payload gives false, FALSE gives false, and only TRUE gives true, so a missing value
        // cannot raise NullPointerException here.
        return Boolean.TRUE.equals(calendarConfigClient.isWorkingTime(dto).getData());
    }

    @Override
    public Date calculateEndTime(String configCode, Date startTime, int days, int hours, int minutes) {
        return calendarConfigClient.calculateEndTime(configCode, startTime, days, hours, minutes).getData();
    }
}
