/*
 * Three states of a sync run, each with a display label read through getDisplayName; createLog
 * documents a new log as starting in the in-progress state.
 */
package com.renrelin.mp.org.api.datasync;

/**
 * 数据同步状态
 */
public enum DataSyncStatus {
    /**
     * 同步中
     */
    PROCESS("同步中"),
    /**
     * 成功
     */
    SUCCESS("成功"),
    /**
     * 失败
     */
    FAIL("失败");

    private final String displayName;

    DataSyncStatus(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
