/*
 * Lists the event kinds, each with a Chinese display name read through getDisplayName. Most come
 * in before and after pairs around create, update, delete, release, query, status change and flow
 * start; import has IMPORT and AFTER_IMPORT, while export, flow instance callback and sync stand
 * alone.
 */
package com.renrelin.mp.basic.data.api.metadata;

public enum EventType {
    BEFORE_CREATE("创建前事件"),
    AFTER_CREATE("创建后事件"),
    BEFORE_UPDATE("更新前事件"),
    AFTER_UPDATE("更新后事件"),
    BEFORE_DELETE("删除前事件"),
    AFTER_DELETE("删除后事件"),
    BEFORE_RELEASE("发版前事件"),
    AFTER_RELEASE("发版后事件"),
    IMPORT("导入事件"),
    AFTER_IMPORT("导入后事件"),
    EXPORT("导出事件"),
    FLOW_INSTANCE_CALLBACK("流程实例回调事件"),

    BEFORE_QUERY("查询前事件"),

    AFTER_QUERY("查询后事件"),

    SYNC("同步事件"),
    BEFORE_STATUS_CHANGE("状态变更前"),
    AFTER_STATUS_CHANGE("状态变更后"),
    BEFORE_FLOW_START("流程发起前"),
    AFTER_FLOW_START("流程发起后");

    private final String displayName;

    EventType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
