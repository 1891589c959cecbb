/*
 * Holds the link table for a many-to-many relation: its table name and two column names, one
 * pointing at the main entity and one at the related entity, set and read through plain accessors
 * with no checks.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

public class RelateTable {
    private String tableName;
    private String mainEntityColumnName;
    private String relateEntityColumnName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getMainEntityColumnName() {
        return mainEntityColumnName;
    }

    public void setMainEntityColumnName(String mainEntityColumnName) {
        this.mainEntityColumnName = mainEntityColumnName;
    }

    public String getRelateEntityColumnName() {
        return relateEntityColumnName;
    }

    public void setRelateEntityColumnName(String relateEntityColumnName) {
        this.relateEntityColumnName = relateEntityColumnName;
    }
}
