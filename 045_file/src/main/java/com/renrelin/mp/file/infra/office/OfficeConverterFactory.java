/*
 * Picks the one OfficeConverter that the mp.office.convert-type setting names, out of the
 * converters it is given. It fails fast with IllegalArgumentException when the setting is blank,
 * when ConvertType.ofName does not recognise it, or when no converter supports it.
 */
package com.renrelin.mp.file.infra.office;

import com.renrelin.mp.file.api.office.ConvertType;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OfficeConverterFactory {

    private final List<OfficeConverter> converters;
    private final OfficeConverterProperties properties;

    public OfficeConverterFactory(List<OfficeConverter> converters, OfficeConverterProperties properties) {
        this.converters = converters;
        this.properties = properties;
    }

    /**
     * 获得等于 properties.getConvertType 的转换器实现
     *
     * @return OfficeConverter
     */
    public OfficeConverter generateNotNullConverter() {
        String typeName = properties.getConvertType();
        if (StringUtils.isBlank(typeName)) {
            throw new IllegalArgumentException("missing config[mp.office.convert-type]");
        }

        ConvertType convertType = ConvertType.ofName(typeName);
        if (null == convertType) {
            throw new IllegalArgumentException("Illegal config[mp.office.convert-type] value:{" + typeName + "}");
        }

        // Converters are matched by identity of their supportType enum; if several support the
        // same type, the first in list order wins.
        return converters.stream()
                .filter(c -> convertType == c.supportType())
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("missing OfficeConverter for {" + typeName + "}"));
    }
}
