/*
 * Base class for the row DTOs of a metadata import in which one spreadsheet row holds basic
 * entity, field, relation and rule sections side by side. Its static lists collect, by reflection,
 * the String-typed fields of each section's DTO as that section's columns. The sizes of those
 * lists give the column offsets that the subclasses' startIndex and endIndex add up.
 */
package com.renrelin.mp.basic.data.api.metadata.fileimport;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * The column filter keeps a field only if String is assignable to its type, so the inherited int
 * rowIndex and the static List, int and BeanCopier fields never count as columns. getAllFieldsList
 * also takes in superclass fields.
 */
public class EntityCommonImportDto {

    /**
     * 基本信息
     */
    public static final List<Field> BASIC_IMPORT_COLUMNS = FieldUtils.getAllFieldsList(EntityMetaBasicImportDto.class).stream()
            .filter(field -> field.getType().isAssignableFrom(String.class))
            .collect(Collectors.toList());
    /**
     * 属性信息
     */
    public static final List<Field> FIELD_IMPORT_COLUMNS = FieldUtils.getAllFieldsList(EntityMetaFieldImportDto.class).stream()
            .filter(field -> field.getType().isAssignableFrom(String.class))
            .collect(Collectors.toList());
    /**
     * 关联关系
     */
    public static final List<Field> RELATE_IMPORT_COLUMNS = FieldUtils.getAllFieldsList(EntityMetaRelateImportDto.class).stream()
            .filter(field -> field.getType().isAssignableFrom(String.class))
            .collect(Collectors.toList());
    /**
     * 规则字段
     */
    public static final List<Field> RULE_IMPORT_COLUMNS = FieldUtils.getAllFieldsList(EntityMetaRuleImportDto.class).stream()
            .filter(field -> field.getType().isAssignableFrom(String.class))
            .collect(Collectors.toList());

    /**
     * 基本信息长度
     */
    public static final int BASIC_TITLE_LENGTH = BASIC_IMPORT_COLUMNS.size();
    /**
     * 属性信息长度
     */
    public static final int FIELD_TITLE_LENGTH = FIELD_IMPORT_COLUMNS.size();
    /**
     * 关联关系长度
     */
    public static final int RELATE_TITLE_LENGTH = RELATE_IMPORT_COLUMNS.size();
    /**
     * 规则字段长度
     */
    public static final int RULE_TITLE_LENGTH = RULE_IMPORT_COLUMNS.size();


    /**
     * 行号
     */
    private int rowIndex;

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
