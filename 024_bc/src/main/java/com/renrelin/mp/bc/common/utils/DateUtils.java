package com.renrelin.mp.bc.common.utils;

import com.renrelin.mp.bc.common.api.exception.BaseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 *
 */
public class DateUtils {

    private static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     *
     * @param date 日期
     * @return 字符串, date为null时返回null
     */
    public static String formatYYYMMDDHHmmss(Date date) {
        return null == date ? null : new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS).format(date);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     *
     * @param date 字符串
     * @return 日期
     */
    public static Date parseYYYMMDDHHmmss(String date) {
        try {
            return new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS).parse(date);
        } catch (ParseException e) {
            throw new BaseException(e);
        }
    }

    /**
     * 增加天数
     *
     * @param date 日期
     * @param days 天数, 可为负数
     * @return 新的日期
     */
    public static Date addDays(Date date, int days) {
        return org.apache.commons.lang3.time.DateUtils.addDays(date, days);
    }
}
