/*
 * Holds the key prefix for per-tenant working-time entries.
 */
package com.renrelin.mp.basic.data.api.calendar.constant;

/**
 * 日历常量
 *
 */

public class CalendarConstant {

    /**
     * 根据租户id，获取当前时段的工作日时间
     */
    public static final String REDIS_KEY_PREFIX_WORKING_TIME_FOR_TENANT = "WorkingTimeForTenant";

    /**
     * Throwing here means no instance is ever created.
     */
    private CalendarConstant(){
        throw new IllegalStateException("Utility class");
    }
}
