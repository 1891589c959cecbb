/*
 * Periods for anti-harassment counting, each with a type string equal to its name and a length in
 * days. The counter test reads results in this declaration order, so reordering the constants
 * changes which count lines up with which period.
 */
package com.renrelin.mp.mc.api.enums;

/**
 * 防骚扰统计周期，常量顺序为 天、周、月、半年、年
 *
 */
public enum AntiHarassmentCategoryEnum {

    /**
     * 每天
     */
    EVERY_DAY("EVERY_DAY", 1),
    /**
     * 每周
     */
    EVERY_WEEK("EVERY_WEEK", 7),
    /**
     * 每月
     */
    EVERY_MONTH("EVERY_MONTH", 30),
    /**
     * 每半年
     */
    EVERY_SIX_MONTHS("EVERY_SIX_MONTHS", 180),
    /**
     * 每年
     */
    EVERY_YEAR("EVERY_YEAR", 365);

    private final String type;

    /**
     * 周期天数
     */
    private final int days;

    AntiHarassmentCategoryEnum(String type, int days) {
        this.type = type;
        this.days = days;
    }

    public String getType() {
        return type;
    }

    public int getDays() {
        return days;
    }
}
