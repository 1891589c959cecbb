/*
 * Two constants, each paired with a Chinese display label returned by getDisplayName. name() and
 * valueOf use the constant name, not the label.
 */
package com.renrelin.mp.basic.data.api.app.enums;

/**
 * 应用版本状态：新建的版本为开发中，发布后为已发布。
 */
public enum ApplicationStatus {

    DEVELOPING("开发中"),
    RELEASED("已发布");

    private final String displayName;

    ApplicationStatus(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
