/*
 * Holds one shared string key, resizeUrls; the class cannot be instantiated.
 */
package com.renrelin.mp.file.api.file.constants;

/**
 * 常量
 *
 */
public class FileCommonConstant {

    private FileCommonConstant() {
        throw new UnsupportedOperationException();
    }

    public static final String RESIZE_URLS_KEY = "resizeUrls";

}
