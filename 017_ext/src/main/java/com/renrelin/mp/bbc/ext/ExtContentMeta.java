/*
 * Immutable holder that pairs the result-object field receiving extension data with the name and
 * alias of the table that data comes from.
 */
package com.renrelin.mp.bbc.ext;

import java.lang.reflect.Field;

/**
 * 返回对象中标注@ExtContent的字段，及其扩展数据所在的表名和别名
 */
public class ExtContentMeta {

    /**
     * 接收扩展数据的字段
     */
    private final Field field;

    /**
     * 表名
     */
    private final String tableName;

    /**
     * 表别名
     */
    private final String tableAlias;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public ExtContentMeta(Field field, String tableName, String tableAlias) {
        this.field = field;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
    }

    public Field getField() {
        return field;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableAlias() {
        return tableAlias;
    }
}
