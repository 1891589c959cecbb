/*
 * Lists the ways a configuration value is entered, with a case-insensitive name lookup.
 */
package com.renrelin.mp.bbc.configuration.api;

/**
 * 配置值录入方式
 */

public enum ConfigurationValueInsertType {

    /**
     * 单选框
     */
    RADIO,
    /**
     * 下拉框（单选）
     */
    SELECT,
    /**
     * 输入框
     */
    INPUT;



    /**
     * 根据名称获取配置值插入类型
     *
     * @param name 名称
     * @return 配置值插入类型
     */
    public static ConfigurationValueInsertType forName(String name) {
        // Compares names ignoring case, so "input" finds INPUT; unknown text or null returns null.
        for (ConfigurationValueInsertType insertType : ConfigurationValueInsertType.values()) {
            if (insertType.name().equalsIgnoreCase(name)) {
                return insertType;
            }
        }
        return null;
    }

}
