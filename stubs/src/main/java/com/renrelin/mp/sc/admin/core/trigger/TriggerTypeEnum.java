/*
 * Stand-in for the XXL-JOB admin's trigger types, which are not part of this code: only the type the
 * schedule centre uses.
 */
package com.renrelin.mp.sc.admin.core.trigger;

/**
 * 触发类型
 */
public enum TriggerTypeEnum {

    MANUAL("手动触发");

    private final String title;

    TriggerTypeEnum(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
