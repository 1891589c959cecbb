/*
 * Holds one column's change inside an audit row: the row it belongs to, the column key and its
 * display comment, and the values before and after. AuditLogContext.putAuditRows matches columns
 * by key name and overwrites newValue on the earlier column, so oldValue keeps the first recorded
 * value while newValue takes the latest.
 */
package com.renrelin.mp.bc.auditlog.dto;

public class AuditColumn {

    private String rowId;
    private String keyName;
    private String keyComment;
    private String oldValue;
    private String newValue;
    /**
     * Defaults to false, and only the constructor that takes a boolean sets it, so every other
     * constructor yields a non-desc column.
     */
    private boolean isDesc = false;

    public AuditColumn() {
    }

    public AuditColumn(String rowId, String keyName, String keyComment) {
        this.rowId = rowId;
        this.keyName = keyName;
        this.keyComment = keyComment;
    }

    public AuditColumn(String rowId, String keyName, String keyComment, boolean isDesc) {
        this.rowId = rowId;
        this.keyName = keyName;
        this.keyComment = keyComment;
        this.isDesc = isDesc;
    }

    /**
     * Leaves rowId null; the five-argument constructor below delegates here and then fills it in.
     */
    public AuditColumn(String keyName, String keyComment, String oldValue, String newValue) {
        this.keyName = keyName;
        this.keyComment = keyComment;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public AuditColumn(String rowId, String keyName, String keyComment, String oldValue, String newValue) {
        this(keyName, keyComment, oldValue, newValue);
        this.rowId = rowId;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyComment() {
        return keyComment;
    }

    public void setKeyComment(String keyComment) {
        this.keyComment = keyComment;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getDesc() {
        return isDesc;
    }

    /**
     * Unboxes the argument into the primitive field, so passing null throws NullPointerException.
     */
    public void setDesc(Boolean desc) {
        isDesc = desc;
    }
}
