package com.renrelin.mp.bbc.code.generator.config.rules;

/**
 * 时间字段的处理方式
 */
public enum DateType {
    /**
     * 使用java.util.Date，格式仅为日期
     */
    ONLY_DATE,
    /**
     * 使用java.sql.Date进行封装
     */
    SQL_PACK,
    /**
     * 使用java.util.Date进行封装到具体的时分秒
     */
    TIME_PACK;
}
