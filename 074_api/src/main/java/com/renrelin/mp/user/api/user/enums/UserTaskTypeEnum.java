/*
 * Task type constants APPLY and PROCESS, each with a key and a display value. For a FLOW-sourced
 * delete, the type decides whether an object id is a flow instance id or a flow task id.
 */
package com.renrelin.mp.user.api.user.enums;

/**
 * 任务类型枚举
 */
public enum UserTaskTypeEnum {
    //type
    APPLY("APPLY","申请的任务"),
    PROCESS("PROCESS","处理的任务");
    private final String key;
    private final String value;

    UserTaskTypeEnum(String key, String value){
        this.key = key;
        this.value = value;
    }

    /**
     * A linear scan over the constants, giving null when no key matches, including for a null key,
     * so callers must check for null.
     */
    public static UserTaskTypeEnum ofType(String key) {
        for (UserTaskTypeEnum userTaskResourceEnum : UserTaskTypeEnum.values()) {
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
