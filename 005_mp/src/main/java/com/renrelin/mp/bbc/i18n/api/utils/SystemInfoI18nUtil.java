/*
 * Static holder that lets code without injection reach the translation API.
 */
package com.renrelin.mp.bbc.i18n.api.utils;

import com.renrelin.mp.bbc.i18n.api.ISystemInfoI18nApi;

/**
 * 描述：系统异常码、系统提示信息、权限操作码、权限操作名称等公共专有名词数据国际化翻译工具类
 **/
public class SystemInfoI18nUtil {
    public static ISystemInfoI18nApi systemInfoI18nApi;

    private SystemInfoI18nUtil() {}

    /**
     * Returns null until setSystemInfoI18nApi has been called, and callers treat that null as "no
     * translation".
     */
    public static String getSystemInfoValue(String key) {
        return systemInfoI18nApi == null ? null : systemInfoI18nApi.getSystemInfoValue(key);
    }

    public static void setSystemInfoI18nApi(ISystemInfoI18nApi systemInfoI18nApi) {
        SystemInfoI18nUtil.systemInfoI18nApi = systemInfoI18nApi;
    }

}
