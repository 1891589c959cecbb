/*
 * Stand-in for the XXL-JOB admin's trigger types, which are not part of this code: the type the
 * schedule centre uses and the one of the stand-in's own fire loop (XxlJobService).
 */
package com.renrelin.mp.sc.admin.core.trigger;

/**
 * 触发类型
 */
public enum TriggerTypeEnum {

    MANUAL("手动触发"),

    CRON("Cron触发");

    private final String title;

    TriggerTypeEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
