/*
 * Lists password character-class rules, each with a display name, where UN_LIMIT means no
 * restriction.
 */
package com.renrelin.mp.basic.data.api.systemsetting;

/**
 * 密码复杂度
 *
 */
public enum PasswordComplexity {

    /** 数字 */
    NUMBER("数字"),

    /** 大写字母 */
    UPPERCASE("大写字母"),

    /** 小写字母 */
    LOWERCASE("小写字母"),

    /** 特殊字符 */
    SPECIAL_CHARACTERS("特殊字符"),

    /** 无限制 */
    UN_LIMIT("无限制");

    /** 名称 */
    private final String name;

    /**
     * Stores the display name returned by getName.
     */
    PasswordComplexity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
