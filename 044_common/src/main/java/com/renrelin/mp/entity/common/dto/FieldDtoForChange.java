/*
 * Carries a reduced view of an entity field: name, code, physical column, data type and three
 * flags for the name field, change logging and detail logging. It is a plain bean with direct
 * getters and setters and no logic.
 */
package com.renrelin.mp.entity.common.dto;

public class FieldDtoForChange {

    private String name;

    private String code;

    private String realColName;

    private String dataType;

    /**
     * The three flags start as false, not null, so unboxing them on a fresh instance is safe
     * unless a setter later stores null.
     */
    private Boolean nameField = false;

    private Boolean logChange = false;

    private Boolean logDetail = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRealColName() {
        return realColName;
    }

    public void setRealColName(String realColName) {
        this.realColName = realColName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Boolean getNameField() {
        return nameField;
    }

    public void setNameField(Boolean nameField) {
        this.nameField = nameField;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public Boolean getLogDetail() {
        return logDetail;
    }

    public void setLogDetail(Boolean logDetail) {
        this.logDetail = logDetail;
    }
}
