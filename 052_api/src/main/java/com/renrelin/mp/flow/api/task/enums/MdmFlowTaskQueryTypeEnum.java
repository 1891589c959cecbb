/*
 * Defines three task-list query scopes, each with a code and a display label; because every code
 * equals its constant name, valueOf(code) maps a received code straight back to its constant and
 * throws IllegalArgumentException for any other string.
 */
package com.renrelin.mp.flow.api.task.enums;

/**
 * MdmFlowTaskInfoPageDto.queryType 的取值. code与常量名相同.
 */
public enum MdmFlowTaskQueryTypeEnum {
    /**
     * 我的待办
     */
    MY_TODO("MY_TODO", "我的待办"),

    /**
     * 我的申请
     */
    MY_APPLY("MY_APPLY", "我的申请"),

    /**
     * 我已处理
     */
    MY_PROCESSED("MY_PROCESSED", "我已处理");

    private final String code;
    private final String name;

    MdmFlowTaskQueryTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
