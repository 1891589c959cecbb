/*
 * Shared string constants for the private-file access modes and the path segment the controller
 * maps private-file requests to.
 */
package com.renrelin.mp.file.oss;

public class Constants {
    /**
     * 代理模式  返回url 为controller GET_PRIVATE_FILE_URL
     */
    public static final String PROXY_ACCESS_MODE = "PROXY";

    /**
     * 临时模式 返回url 临时url
     */
    public static final String TEMP_ACCESS_MODE = "TEMP";

    public static final String GET_PRIVATE_FILE_URL = "privateFile";

    private Constants() {
        // Throwing here keeps the class from being instantiated, even by reflection.
        throw new UnsupportedOperationException();
    }

}
