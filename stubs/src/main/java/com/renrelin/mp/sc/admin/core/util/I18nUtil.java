/*
 * Stand-in for the XXL-JOB admin's message bundle, which is not part of this code: the one message
 * the schedule centre reads, in Chinese.
 */
package com.renrelin.mp.sc.admin.core.util;

import java.util.Map;

/**
 * 国际化文案
 */
public class I18nUtil {

    private static final Map<String, String> MESSAGES = Map.of("jobinfo_field_cron_unvalid", "Cron格式非法");

    private I18nUtil() {
    }

    /**
     * 取文案，没有时返回 key 本身
     */
    public static String getString(String key) {
        return MESSAGES.getOrDefault(key, key);
    }
}
