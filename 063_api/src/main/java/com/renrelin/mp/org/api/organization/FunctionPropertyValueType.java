/*
 * The value types a function property can hold, each paired with a fixed Chinese label returned by
 * getDisplayName.
 */
package com.renrelin.mp.org.api.organization;

/**
 * 职能属性值类型
 */
public enum FunctionPropertyValueType {
    STRING("字符"),
    NUMBER("数字"),
    DATETIME("日期时间");

    private final String displayName;

    FunctionPropertyValueType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
