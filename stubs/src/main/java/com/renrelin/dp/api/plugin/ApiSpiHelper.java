/*
 * Stand-in for com.renrelin.dp.api.plugin.ApiSpiHelper of the data platform product (dp), which is not
 * part of this code. The product's plugins are not here either, so this stand-in knows none: every
 * lookup gives null, and the caller (010_api ApiCallService) then sends the request unchanged.
 */
package com.renrelin.dp.api.plugin;

/**
 * 按鉴权方式查找API插件
 */
public final class ApiSpiHelper {

    private ApiSpiHelper() {
    }

    /**
     * @param authMethod 鉴权方式
     * @return 插件; 没有对应插件时为 null
     */
    public static ApiPlugin getInstance(String authMethod) {
        return null;
    }
}
