/*
 * Lists the kinds of logged operations; each has a code equal to its constant name and a Chinese
 * display description, and getEnum maps a code string back to its constant.
 */
package com.renrelin.mp.bc.auditlog.enums;

import org.apache.commons.lang3.StringUtils;

public enum LogTypeEnum {

    INSERT("INSERT", "新增"),
    UPDATE("UPDATE", "修改"),
    ENABLE("ENABLE", "启用"),
    DISABLE("DISABLE", "禁用"),
    DELETE("DELETE", "删除"),
    SELECT("SELECT", "查看"),
    EXPORT("EXPORT", "导出"),
    EVENT("EVENT", "事件"),
    LOGIN("LOGIN", "登录"),
    LOGOUT("LOGOUT", "注销"),
    MENU("MENU", "菜单"),
    ;

    private String type;
    private String describe;

    LogTypeEnum(String type, String describe) {
        this.type = type;
        this.describe = describe;
    }

    public String getType() {
        return type;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Matching is exact and case-sensitive: "UPDATE" gives UPDATE, but "update" gives null. Null,
     * blank and unknown codes also give null, so callers must check the result for null.
     */
    public static LogTypeEnum getEnum(String type) {
        if (StringUtils.isBlank(type)) {
            return null;
        }
        for (LogTypeEnum logTypeEnum : LogTypeEnum.values()) {
            if (logTypeEnum.getType().equals(type)) {
                return logTypeEnum;
            }
        }
        return null;
    }
}
