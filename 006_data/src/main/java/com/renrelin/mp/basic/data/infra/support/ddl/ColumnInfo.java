/*
 * Mutable holder for one column definition. MysqlDdlGenerator reads it to build the type,
 * nullability, default, primary key and comment clauses.
 */
package com.renrelin.mp.basic.data.infra.support.ddl;

import com.renrelin.mp.bc.common.api.enums.DataType;

/**
 * 建表/改表时的列定义
 */
public class ColumnInfo {

    /**
     * 列名
     */
    private String name;

    /**
     * 数据类型
     */
    private DataType dataType;

    /**
     * 长度（精度）
     */
    private Integer length;

    /**
     * 小数位
     */
    private Integer scale;

    /**
     * 是否可空
     */
    private boolean nullable = true;

    /**
     * 是否主键
     */
    private boolean primaryKey;

    /**
     * 默认值
     */
    private String defaultValue;

    /**
     * 注释
     */
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public Integer getLength() {
        return length;
    }

    /**
     * A null length makes MysqlDdlGenerator use its fallback: varchar(255) for strings, or
     * precision 10 for decimals.
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getScale() {
        return scale;
    }

    /**
     * MysqlDdlGenerator reads the scale only for decimal columns, and a null scale becomes 0
     * there.
     */
    public void setScale(Integer scale) {
        this.scale = scale;
    }

    /**
     * True unless explicitly set to false, so a freshly built ColumnInfo renders as NULL.
     */
    public boolean isNullable() {
        return nullable;
    }

    /**
     * A null value counts as nullable.
     */
    public void setNullable(Boolean nullable) {
        this.nullable = !Boolean.FALSE.equals(nullable);
    }

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Kept raw. The generator formats it by data type, and it may write no DEFAULT clause at all,
     * as for text columns.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
