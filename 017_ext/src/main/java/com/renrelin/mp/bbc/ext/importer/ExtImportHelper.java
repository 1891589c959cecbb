/*
 * Builds the ext-field part of an entity's Excel export: header names, one row of display values
 * per record, and an extra sheet of enum and dictionary options. Each method fetches the entity's
 * ext fields again on every call. Headers come from getExtFieldsByEntityCode, while rows and
 * options come from getExtFieldsByEntityCodeWithDict. Rows line up with headers only while both
 * lookups return the same fields in the same order. Enum codes and dictionary keys are shown as
 * their names, and a value with no match passes through unchanged.
 */
package com.renrelin.mp.bbc.ext.importer;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.renrelin.mp.bbc.ext.configure.ExtEntityTemplateProperties;
import com.renrelin.mp.bbc.ext.facade.EntityMetaFacadeService;
import com.renrelin.mp.bbc.ext.facade.ExtField;
import com.renrelin.mp.entity.common.dto.EntityFieldEnumDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * 扩展字段导入导出辅助：扩展字段的表头、行数据，以及枚举字典选项工作表。
 * 扩展字段按实体编码取自实体元数据，顺序即实体字段顺序。
 */
public class ExtImportHelper {

    /**
     * Read only when the options sheet is built, to name that sheet.
     */
    private final ExtEntityTemplateProperties properties;

    private final EntityMetaFacadeService entityMetaFacadeService;

    public ExtImportHelper(ExtEntityTemplateProperties properties, EntityMetaFacadeService entityMetaFacadeService) {
        this.properties = properties;
        this.entityMetaFacadeService = entityMetaFacadeService;
    }

    /**
     * 扩展字段表头：每个扩展字段的名称
     *
     * @param entityCode 实体编码
     * @return 表头，实体没有扩展字段时为空
     */
    public List<String> getExtHeaders(String entityCode) {
        // Names only, so the lookup without dictionary data is enough here.
        return entityMetaFacadeService.getExtFieldsByEntityCode(entityCode).stream()
                .map(ExtField::getName).collect(Collectors.toList());
    }

    /**
     * 扩展字段值转为一行导出数据，与getExtHeaders的表头一一对应。
     * 枚举值和字典值导出为其名称，没有值的字段导出为空串。
     *
     * @param entityCode 实体编码
     * @param extMap     扩展字段值，键为扩展字段编码
     * @return 行数据
     */
    public List<Object> extMap2ObjectList(String entityCode, Map<String, Object> extMap) {
        // The dictionary-aware lookup is needed because toDisplayValue reads each field's enum
        // config or dict map.
        List<ExtField> extFields = entityMetaFacadeService.getExtFieldsByEntityCodeWithDict(entityCode);
        List<Object> row = new ArrayList<>(extFields.size());
        for (ExtField extField : extFields) {
            // A null extMap still yields one cell per ext field, so the row keeps the header's
            // width.
            Object value = null == extMap ? null : extMap.get(extField.getCode());
            // Example: fields color (enum red→红, green→绿) and weight, with extMap {color: green,
            // weight: 2}, give ["绿", 2]. A missing weight gives "".
            row.add(null == value ? "" : toDisplayValue(extField, value));
        }
        return row;
    }

    /**
     * 扩展字段的枚举、字典选项工作表：表头为字段名称、选项编码、选项名称，每个选项一行
     *
     * @param entityCode 实体编码
     * @return 工作表及其数据，没有枚举、字典扩展字段时为null
     */
    public Pair<WriteSheet, List<List<Object>>> generateEnumDictWriteSheetAndData(String entityCode) {
        List<List<Object>> data = new ArrayList<>();
        for (ExtField extField : entityMetaFacadeService.getExtFieldsByEntityCodeWithDict(entityCode)) {
            // A non-empty enum config wins and the dict map is then ignored. Only fields without
            // enums fall back to their dictionary.
            if (CollectionUtils.isNotEmpty(extField.getEnumsConfig())) {
                for (EntityFieldEnumDto enumDto : extField.getEnumsConfig()) {
                    data.add(Arrays.asList(extField.getName(), enumDto.getCode(), enumDto.getName()));
                }
            } else if (MapUtils.isNotEmpty(extField.getDictMap())) {
                // Dictionary rows follow the map's own iteration order.
                extField.getDictMap().forEach((itemValue, displayName) -> data.add(Arrays.asList(extField.getName(), itemValue, displayName)));
            }
        }
        // Null rather than an empty sheet, so a caller can leave the options sheet out entirely.
        if (data.isEmpty()) {
            return null;
        }
        // Each singleton list is one header column, giving three columns: field name, option code
        // and option name.
        WriteSheet writeSheet = EasyExcelFactory.writerSheet(properties.getEnumDictSheetName())
                .head(Arrays.asList(Collections.singletonList("字段名称"), Collections.singletonList("选项编码"), Collections.singletonList("选项名称")))
                .build();
        return Pair.of(writeSheet, data);
    }

    private Object toDisplayValue(ExtField extField, Object value) {
        // Values are compared as text, so an Integer 1 matches an enum code "1".
        String code = String.valueOf(value);
        // When enums exist but none matches, the dictionary is not consulted and the raw value is
        // returned.
        if (CollectionUtils.isNotEmpty(extField.getEnumsConfig())) {
            for (EntityFieldEnumDto enumDto : extField.getEnumsConfig()) {
                if (code.equals(enumDto.getCode())) {
                    return enumDto.getName();
                }
            }
        } else if (MapUtils.isNotEmpty(extField.getDictMap()) && extField.getDictMap().containsKey(code)) {
            return extField.getDictMap().get(code);
        }
        // The original object is kept, not its string, so weight 2 stays the number 2 in the row.
        return value;
    }
}
