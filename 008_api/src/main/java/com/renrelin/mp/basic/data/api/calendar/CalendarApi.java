package com.renrelin.mp.basic.data.api.calendar;

import java.time.LocalDate;
import java.util.Date;

/**
 * Working-day and working-hour arithmetic, driven by the calendar configurations.
 */
public interface CalendarApi {


    /**
     * 获取时间段内的工作日天数
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return 工作日天数
     */
    int getWorkDays(LocalDate startDate, LocalDate endDate);

    /**
     * 获取时间段内的工作小时数
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 工作小时数
     */
    long getWorkHours(Date startTime, Date endTime);

    /**
     * 判断时间是否在工作时间内
     *
     * @param time 时间
     * @return true-工作时间，false-非工作时间
     */
    default boolean isWorkingTime(Date time) {
        // Delegates with enableRedisLocked set to false, so this overload never asks for the Redis
        // lock.
        return isWorkingTime(time, false);
    }

    /**
     * 判断时间是否在工作时间内
     *
     * @param time              时间
     * @param enableRedisLocked 是否加锁
     * @return true-工作时间，false-非工作时间
     */
    boolean isWorkingTime(Date time, boolean enableRedisLocked);

    /**
     * 根据开始时间和天数,小时,分钟计算结束时间
     *
     * @param startTime 开始时间
     * @param days      天
     * @param hours     小时
     * @param minutes   分钟
     * @return 结束时间
     */
    default Date calculateEndTime(Date startTime, int days, int hours, int minutes) {
        // Delegates with a null tenantId; how a null tenant is resolved is left to the
        // implementing overload.
        return calculateEndTime(null, startTime, days, hours, minutes);
    }


    /**
     * 根据开始时间和天数,小时,分钟计算结束时间
     *
     * @param tenantId  租户id
     * @param startTime 开始时间
     * @param day       天
     * @param hours     小时
     * @param minutes   分钟
     * @return 结束时间
     */
    Date calculateEndTime(String tenantId, Date startTime, int day, int hours, int minutes);

}
