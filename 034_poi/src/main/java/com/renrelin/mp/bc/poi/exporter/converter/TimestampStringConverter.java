package com.renrelin.mp.bc.poi.exporter.converter;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.GlobalConfiguration;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.metadata.property.ExcelContentProperty;

import java.sql.Timestamp;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * Timestamp 导出为文本，格式 yyyy-MM-dd HH:mm:ss（字段上有 DateTimeFormat 时按其格式）
 */
public class TimestampStringConverter implements Converter<Timestamp> {

    private static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Class<?> supportJavaTypeKey() {
        return Timestamp.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public WriteCellData<?> convertToExcelData(Timestamp value, ExcelContentProperty contentProperty,
                                               GlobalConfiguration globalConfiguration) {
        String format = DEFAULT_TIME_FORMAT;
        if (contentProperty != null && contentProperty.getDateTimeFormatProperty() != null) {
            format = contentProperty.getDateTimeFormatProperty().getFormat();
        }
        return new WriteCellData<>(DateFormatUtils.format(value, format));
    }
}
