/*
 * Exports any enum value as its constant name, so a constant ACTIVE becomes the text ACTIVE;
 * convert needs a non-null value.
 */
package com.renrelin.mp.bc.poi.exporter.converter;

import com.renrelin.mp.bc.common.api.ExportParam;

/**
 * 默认枚举转换，直接导出枚举的name
 */
public class DefaultEnumExportConverter implements DataExportConverter<Enum, String> {

    @Override
    public boolean matchDataType(Object fieldVal) {
        return (fieldVal instanceof Enum);
    }

    @Override
    public String convert(String fieldName, Enum fieldVal, Object source, ExportParam exportParam) {
        return fieldVal.name();
    }
}
