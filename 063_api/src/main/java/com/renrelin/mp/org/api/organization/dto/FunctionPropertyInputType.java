/*
 * The ways a function property value can be entered, each constant paired with a fixed Chinese
 * label that getDisplayName exposes.
 */
package com.renrelin.mp.org.api.organization.dto;

/**
 * 职能属性输入类型
 */
public enum FunctionPropertyInputType {
    RADIO("单选"),
    SELECT("多选"),
    INPUT("输入"),
    EXTERNAL_ENUM("外部枚举");

    private final String displayName;

    FunctionPropertyInputType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
