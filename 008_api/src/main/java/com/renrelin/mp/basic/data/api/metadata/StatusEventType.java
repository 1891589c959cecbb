/*
 * Status-change event hooks with Chinese display names: one before an enable/disable update and
 * one after it.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum StatusEventType {
    BEFORE_STATUS_UPDATE("启禁用前事件"),

    AFTER_STATUS_AFTER("启禁用后事件");

    private final String displayName;

    StatusEventType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
