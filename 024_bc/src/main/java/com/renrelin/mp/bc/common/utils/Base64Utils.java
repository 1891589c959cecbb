/*
 * Static helper that decodes a standard Base64 string into UTF-8 text.
 */
package com.renrelin.mp.bc.common.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 工具类
 *
 */
public class Base64Utils {

    /**
     * Throws so that even a reflective call cannot create an instance.
     */
    private Base64Utils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Base64解码为UTF-8字符串
     *
     * @param value Base64字符串
     * @return 解码后的字符串
     */
    public static String decode(String value) {
        // Uses the basic decoder, so URL-safe characters, line breaks or otherwise invalid input
        // throw IllegalArgumentException.
        return new String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8);
    }
}
