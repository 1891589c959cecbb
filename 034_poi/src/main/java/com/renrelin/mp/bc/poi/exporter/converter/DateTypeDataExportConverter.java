/*
 * Turns Date field values into export text: matchDataType accepts only Date instances, and convert
 * formats the date with the export's pattern and locale, using a fixed pattern and the China
 * locale when either setting is blank.
 */
package com.renrelin.mp.bc.poi.exporter.converter;

import com.renrelin.mp.bc.common.api.ExportParam;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期类型转换类
 */
public class DateTypeDataExportConverter implements DataExportConverter<Date, String> {

    private static final Locale DEFAULT_LOCALE = Locale.CHINA;
    private static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public boolean matchDataType(Object fieldVal) {
        return (fieldVal instanceof Date);
    }

    /**
     * A null date gives null rather than text; exportParam must not be null because its getters
     * run first.
     */
    @Override
    public String convert(String fieldName, Date fieldVal, Object source, ExportParam exportParam) {
        Locale locale = DEFAULT_LOCALE;
        if (StringUtils.isNotBlank(exportParam.getLocaleName())) {
            locale = new Locale(exportParam.getLocaleName());
        }
        //时间字段设置
        return null != fieldVal ? DateFormatUtils.format(fieldVal, StringUtils.isBlank(exportParam.getTimeFormat()) ? DEFAULT_TIME_FORMAT : exportParam.getTimeFormat(), locale) : null;
    }

}
