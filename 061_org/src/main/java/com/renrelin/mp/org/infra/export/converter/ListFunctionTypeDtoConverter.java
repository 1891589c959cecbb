/*
 * Turns a list-valued field into one export cell. matchDataType accepts any List, and convert
 * joins the names of the list's elements with commas when the list is non-empty and its first
 * element is a FunctionTypeDto; in every other case it returns null.
 */
package com.renrelin.mp.org.infra.export.converter;

import com.renrelin.mp.bc.common.api.ExportParam;
import com.renrelin.mp.bc.poi.exporter.converter.DataExportConverter;
import com.renrelin.mp.org.api.organization.dto.FunctionTypeDto;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Excel单元格数据转换类：多选岗位（功能类别）
 *
 */
public class ListFunctionTypeDtoConverter implements DataExportConverter<List<?>, String> {

    public boolean matchDataType(Object fieldVal) {
        return fieldVal instanceof List;
    }

    @Override
    public String convert(String fieldName, List<?> fieldVal, Object source,
            ExportParam exportParam) {
        if (CollectionUtils.isNotEmpty(fieldVal)) {
            Iterator<?> it = fieldVal.iterator();
            if (it.hasNext()) {
                Object obj = it.next();
                // Only the first element is type-checked before the stream casts every element.
                // For example, two DTOs named A and B give "A,B".
                if (!(obj instanceof FunctionTypeDto)) {
                    return null;
                }
            }
            return fieldVal.stream().map(FunctionTypeDto.class::cast)
                    .map(FunctionTypeDto::getName).collect(Collectors.joining(","));
        }
        return null;
    }
}
