/*
 * Holds cache key names, a TTL, a key generator name, a path and a zone id for the configuration
 * module. The private constructor throws, so the class is never instantiated.
 */
package com.renrelin.mp.bbc.configuration.api;

public class ConfigurationConstant {
    private ConfigurationConstant() {
        throw new UnsupportedOperationException();
    }

    /**
     * 单体配置缓存的key
     */
    public static final String CACHE_KEY_STR_SINGLE_CONFIGURATION = "STR_SINGLE_CONFIGURATION";

    /**
     * 配置缓存的key
     */
    public static final String CACHE_KEY_STR_MULTI_CONFIGURATION = "STR_MULTI_CONFIGURATION";

    public static final String CACHE_KEY_OBJECT_MULTI_CONFIGURATION = "OBJECT_MULTI_CONFIGURATION";

    public static final String CACHE_KEY_OBJECT_MULTI_CONFIGURATION_UPGRADE = "OBJECT_MULTI_CONFIGURATION_UPGRADE";

    public static final String CACHE_KEY_OBJECT_MAP_CONFIGURATION_UPGRADE = "OBJECT_MAP_CONFIGURATION_UPGRADE";

    /**
     * 缓存过期时间（秒），5小时
     */
    public static final int CACHE_TTL_SECOND = 5 * 60 * 60;

    public static final String CACHE_KEY_GENERATOR_NAME = "configurationDefaultKeyGenerator";


    public static final String CONFIGURATION_PATH = "/api/configuration";

    public static final Long EMPTY_BUSINESS_ZONE_ID = 0L;

}
