/*
 * Sort direction, with a parser that accepts either case.
 */
package com.renrelin.mp.bc.es.dal.genarate.parser;

import java.util.Locale;

/**
 * 排序方向
 */
public enum Direction {
    ASC, DESC;

    /**
     * 不区分大小写地解析排序方向, 如 "Desc"、"desc" 均为 DESC;
     * 为空时返回 null(由 {@link Order} 取默认方向), 其他值抛出 IllegalArgumentException
     */
    public static Direction fromString(String value) {
        // Whitespace-only input also counts as empty, so a string of spaces gives null rather than
        // an error.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            // Locale.US keeps upper-casing independent of the default locale, and trimming lets "
            // desc " parse to DESC.
            return Direction.valueOf(value.trim().toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            // The message shows the value as given, untrimmed, and keeps the original exception as
            // its cause.
            throw new IllegalArgumentException(String.format(
                    "Invalid value '%s' for orders given; Has to be either 'desc' or 'asc' (case insensitive).", value), e);
        }
    }
}
