/*
 * Lists the data types a configuration value can take, with a case-insensitive name lookup.
 */
package com.renrelin.mp.bbc.configuration.api;

/**
 * 配置数据类型
 */

public enum ConfigurationValueType {

    /**
     * 字符串
     */
    STRING,

    /**
     * 布尔类型
     */
    BOOL,

    /**
     * 整数类型
     */
    INT,

    /**
     * 浮点类型
     */
    DOUBLE,

    /**
     * 日期类型
     */
    DATE,

    /**
     * 日期时间类型
     */
    DATETIME,

    /**
     * SPI列表框
     */
    SPI,

    /**
     * 图片上传
     */
    PIC,

    /**
     * 取色器
     */
    COLORPICK;


    /**
     * Scans values() in declaration order, so "bool" gives BOOL. Null or unknown text returns null
     * rather than throwing as valueOf would.
     */
    public static ConfigurationValueType forName(String name) {
        for (ConfigurationValueType valueType : ConfigurationValueType.values()) {
            if (valueType.name().equalsIgnoreCase(name)) {
                return valueType;
            }
        }
        return null;
    }

}
