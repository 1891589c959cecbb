/*
 * Task status constants PROCESSING and PROCESSED, each with a key equal to its name and a display
 * value. ofType maps a stored key back to its constant.
 */
package com.renrelin.mp.user.api.user.enums;

/**
 * 任务状态枚举
 */
public enum UserTaskStatusEnum {
    //status
    PROCESSING("PROCESSING","待处理"),
    PROCESSED("PROCESSED","已处理");

    private final String key;
    private final String value;

    UserTaskStatusEnum(String key, String value){
        this.key = key;
        this.value = value;
    }

    /**
     * Compares keys by exact, case-sensitive equality, so ofType("processing") gives null, and a
     * null key gives null instead of an exception.
     */
    public static UserTaskStatusEnum ofType(String key) {
        for (UserTaskStatusEnum userTaskResourceEnum : UserTaskStatusEnum.values()) {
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
