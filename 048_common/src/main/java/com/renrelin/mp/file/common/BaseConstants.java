/*
 * Defines string constants naming the proxy and temporary access modes; the private constructor
 * throws, so the class cannot be instantiated.
 */
package com.renrelin.mp.file.common;

/**
 * 基本常量
 *
 */
public class BaseConstants {

    /**
     * 代理访问方法
     */
    public static final String PROXY_ACCESS_MODE = "PROXY";
    /**
     * 临时访问方法
     */
    public static final String TEMP_ACCESS_MODE = "TEMP";

    private BaseConstants() {
        throw new UnsupportedOperationException();
    }
}
