/*
 * Stand-in for com.renrelin.dp.api.plugin.ApiPlugin of the data platform product (dp), which is not
 * part of this code: the contract of an auth plugin that prepares a request before an API is called.
 * Only the member the API registry (010_api) calls.
 */
package com.renrelin.dp.api.plugin;

import java.util.Map;

/**
 * API调用插件(如鉴权), 在请求发出前处理请求参数
 */
public interface ApiPlugin {

    /**
     * 请求前处理
     *
     * @param httpParameter 请求参数, 可被修改
     * @param pluginConfig  插件配置, 键值对
     */
    void preRequest(BaseHttpParameter httpParameter, Map<String, String> pluginConfig);
}
