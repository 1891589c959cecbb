/*
 * Lists the scenes a log entry can come from; each constant has a code equal to its own name and a
 * Chinese display description.
 */
package com.renrelin.mp.bc.auditlog.enums;

public enum LogSceneTypeEnum {
    AUDIT("AUDIT", "审计"),
    TASK("TASK", "定时任务"),
    API("API", "API"),
    EVENT("EVENT", "操作事件"),
    ROLE_MENU("ROLE_MENU", "角色菜单");

    private String type;
    private String describe;

    LogSceneTypeEnum(String type, String describe) {
        this.type = type;
        this.describe = describe;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }
}
