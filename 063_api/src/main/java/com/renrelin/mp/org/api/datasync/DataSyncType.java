/*
 * Kinds of data a sync run handles, organization units, duties and employees, each with a display
 * label.
 */
package com.renrelin.mp.org.api.datasync;

/**
 * 数据同步类型
 */
public enum DataSyncType {
    /**
     * 组织单元
     */
    ORG_UNIT("组织单元"),
    /**
     * 岗位
     */
    DUTY("岗位"),
    /**
     * 员工
     */
    EMPLOYEE("员工");

    private final String displayName;

    DataSyncType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
