/*
 * Names four operation kinds. Each pairs a tag equal to the constant's own name with a display
 * name, and getByName maps a display name back to its constant.
 */
package com.renrelin.mp.basic.data.api.rule.enums;

/**
 * 操作类型标识枚举
 *
 */
public enum OperateTagEnum {
    /**
     * 操作类型标识枚举
     */
    ADD("ADD", "新增"),

    UPDATE("UPDATE", "更新"),

    DELETE("DELETE", "删除"),

    VIEW("VIEW", "查看");

    /** 标识 */
    private final String tag;

    /** 名称 */
    private final String name;

    OperateTagEnum(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    /**
     * Matches on the display name, not the tag, so "更新" gives UPDATE; input with no match,
     * including null, returns null.
     */
    public static OperateTagEnum getByName(String name) {

        for(OperateTagEnum value : values()){
            if(value.getName().equals(name)){
                return value;
            }
        }

        return null;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
