package com.renrelin.mp.bc.auditlog.dto;

import io.seata.sqlparser.SQLType;

import java.util.List;

/**
 * One audited row of one SQL statement: the table, the row id, the statement type and the audited
 * columns with their old and new values.
 */
public class AuditRow {

    private String id;
    private String tableName;
    private String tableCommnet;
    /**
     * Values of the group-key columns joined, so a delete and an insert of the same relation can be
     * merged into an update.
     */
    private String groupKey;
    private SQLType sqlType;
    private List<AuditColumn> columns;

    public AuditRow() {
    }

    public AuditRow(String tableName, String tableCommnet) {
        this.tableName = tableName;
        this.tableCommnet = tableCommnet;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableCommnet() {
        return tableCommnet;
    }

    public void setTableCommnet(String tableCommnet) {
        this.tableCommnet = tableCommnet;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public void setGroupKey(String groupKey) {
        this.groupKey = groupKey;
    }

    public SQLType getSqlType() {
        return sqlType;
    }

    public void setSqlType(SQLType sqlType) {
        this.sqlType = sqlType;
    }

    public List<AuditColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<AuditColumn> columns) {
        this.columns = columns;
    }
}
