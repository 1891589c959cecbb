/*
 * Chooses whether a path must match exactly or by prefix.
 */
package com.renrelin.mp.api.api.enums;

public enum MatchPattern {

    /**
     * * 完全相等匹配
     */
    EQUALS,

    /**
     * 前缀匹配
     */
    PREFIX
}
