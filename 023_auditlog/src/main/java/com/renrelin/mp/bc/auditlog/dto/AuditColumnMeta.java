/*
 * Describes how one column is treated when auditing: its key, its display comment, an optional
 * enum class and a set of boolean flags. AuditTableMeta keeps a list of these and filters it on
 * isDesc. The enumClass has the form that ObjectUtils.object2String takes for turning a stored
 * code into an enum description.
 */
package com.renrelin.mp.bc.auditlog.dto;

public class AuditColumnMeta {

    private String keyName;
    private String keyComment;
    /**
     * May stay null; ObjectUtils.getEnumDescribe returns the key unchanged when the class is null
     * or does not implement BaseEnum.
     */
    private Class<?> enumClass;
    private boolean isGroupKey;
    private boolean isBusinessId;
    private boolean isBusinessObject;
    private boolean isIgnore;
    /**
     * No constructor sets any of the flags above or this one, so they start false and can only be
     * set through the setters.
     */
    private boolean isDesc;

    public AuditColumnMeta() {
    }

    public AuditColumnMeta(String keyName, String keyComment) {
        this.keyName = keyName;
        this.keyComment = keyComment;
    }

    public AuditColumnMeta(String keyName, String keyComment, Class<?> enumClass) {
        this.keyName = keyName;
        this.keyComment = keyComment;
        this.enumClass = enumClass;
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

    public Class<?> getEnumClass() {
        return enumClass;
    }

    public void setEnumClass(Class<?> enumClass) {
        this.enumClass = enumClass;
    }

    public boolean isGroupKey() {
        return isGroupKey;
    }

    public void setGroupKey(boolean groupKey) {
        isGroupKey = groupKey;
    }

    public boolean isBusinessId() {
        return isBusinessId;
    }

    public void setBusinessId(boolean businessId) {
        isBusinessId = businessId;
    }

    public boolean isBusinessObject() {
        return isBusinessObject;
    }

    public void setBusinessObject(boolean businessObject) {
        isBusinessObject = businessObject;
    }

    public boolean isIgnore() {
        return isIgnore;
    }

    public void setIgnore(boolean ignore) {
        isIgnore = ignore;
    }

    public boolean isDesc() {
        return isDesc;
    }

    public void setDesc(boolean desc) {
        isDesc = desc;
    }
}
