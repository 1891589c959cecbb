/*
 * Lists password complexity options: no limit, or requiring digits, uppercase, lowercase or
 * special characters.
 */
package com.renrelin.mp.ca.auth;

public enum PasswordComplexity {
    /**
     * 不限制
     */
    UN_LIMIT,
    /**
     * 数字
     */
    NUMBER,
    /**
     * 含大写字母
     */
    UPPERCASE,
    /**
     * 含小写字母
     */
    LOWERCASE,
    /**
     * 含特殊字符
     */
    SPECIAL_CHARACTERS

}
