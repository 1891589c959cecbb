/*
 * Task source constants FLOW and BUSINESS, each with a key equal to its name and a display value.
 * ofType resolves a key back to its constant.
 */
package com.renrelin.mp.user.api.user.enums;

/**
 * 任务来源枚举
 */
public enum UserTaskSourceEnum {
    //任务来源
    FLOW("FLOW","流程"),
    BUSINESS("BUSINESS","业务");

    private final String key;
    private final String value;

    UserTaskSourceEnum(String key, String value){
        this.key = key;
        this.value = value;
    }

    /**
     * A linear scan that returns null for an unknown or null key instead of throwing as valueOf
     * would, so callers must check for null.
     */
    public static UserTaskSourceEnum ofType(String key) {
        for (UserTaskSourceEnum userTaskResourceEnum : UserTaskSourceEnum.values()) {
            if(userTaskResourceEnum.getKey().equals(key)){
                return userTaskResourceEnum;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
