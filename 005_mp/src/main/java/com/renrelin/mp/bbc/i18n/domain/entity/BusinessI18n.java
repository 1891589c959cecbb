/*
 * Plain data holder for one translation row: the business table, column and row id it belongs to,
 * the language, and the translated value. The JDBC repository fills it by matching snake_case
 * result columns to these properties, and the aspect builds instances of it to insert.
 */
package com.renrelin.mp.bbc.i18n.domain.entity;

/**
 * 描述：业务数据多语言，一行是某业务表某行某字段在一种语言下的值
 **/
public class BusinessI18n {

    /**
     * Database id; rows built by the aspect leave it, tableName and businessId unset, because
     * replace takes the table name and business id as separate arguments.
     */
    private Long id;

    /**
     * 业务表名，如 user_menu_item
     */
    private String tableName;

    /**
     * 业务字段名，如 name
     */
    private String columnName;

    /**
     * 业务数据id
     */
    private Long businessId;

    /**
     * 语言
     */
    private String lang;

    /**
     * 字段在该语言下的值
     */
    private String columnValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getColumnValue() {
        return columnValue;
    }

    public void setColumnValue(String columnValue) {
        this.columnValue = columnValue;
    }
}
