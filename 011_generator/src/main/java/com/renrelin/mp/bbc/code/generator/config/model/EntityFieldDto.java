/*
 * Holds the settings of one entity field as plain mutable properties, each read and written
 * through a matching getter and setter with no checks or conversion. Every value is a boxed
 * wrapper or a string, so a property that was never set stays null, except logChange, which starts
 * as false. Callers that unbox one of these flags into a boolean must handle null first.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

public class EntityFieldDto {
    private String name;
    /**
     * Stored apart from realColName; nothing here links the two or copies one into the other.
     */
    private String code;
    private String realColName;
    private String dataType;	//数据类型
    /**
     * Integer rather than int, so a length that was never given reads as null, not 0, and a caller
     * can tell the two apart.
     */
    private Integer dataLength;	//数据长度
    /**
     * Like dataLength, an unset scale is null rather than zero; no range is checked, so negative
     * values are stored as given.
     */
    private Integer dataScale;	//数据精度
    private String defaultValue;
    /**
     * Null means the value was never set; this class does not read null as either true or false.
     */
    private Boolean allowEmpty;	//允许空值
    private Boolean permissionFlag;
    private Boolean desensitizationFlag;
    private Boolean encryptFlag;
    private Boolean extendFlag;
    private Boolean langFlag;
    private Boolean nameField; //名称字段/是否主显示字段
    private Boolean allowAdd;  //可新增/是否允许新增或修改（页面）
    private Boolean allowEdit;
    /**
     * The only field with an initializer, so a new instance reports false here instead of null.
     */
    private Boolean logChange = false; // 日志记录/是否日志记录，默认不记录
    private Boolean uniqueField;
    /**
     * A separate string from dataType; no mapping between the two is kept or checked here.
     */
    private String fieldDefineType; //字段类型
    private Boolean codeFlag;
    private String description;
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
    public Integer getDataLength() {
        return dataLength;
    }
    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }
    public Integer getDataScale() {
        return dataScale;
    }
    public void setDataScale(Integer dataScale) {
        this.dataScale = dataScale;
    }
    public String getDefaultValue() {
        return defaultValue;
    }
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
    /**
     * Returns the wrapper as stored; using a null result directly in an if or in a && expression
     * unboxes it and throws NullPointerException.
     */
    public Boolean getAllowEmpty() {
        return allowEmpty;
    }
    public void setAllowEmpty(Boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }
    public Boolean getPermissionFlag() {
        return permissionFlag;
    }
    public void setPermissionFlag(Boolean permissionFlag) {
        this.permissionFlag = permissionFlag;
    }
    public Boolean getDesensitizationFlag() {
        return desensitizationFlag;
    }
    public void setDesensitizationFlag(Boolean desensitizationFlag) {
        this.desensitizationFlag = desensitizationFlag;
    }
    public Boolean getEncryptFlag() {
        return encryptFlag;
    }
    public void setEncryptFlag(Boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }
    public Boolean getExtendFlag() {
        return extendFlag;
    }
    public void setExtendFlag(Boolean extendFlag) {
        this.extendFlag = extendFlag;
    }
    public Boolean getLangFlag() {
        return langFlag;
    }
    public void setLangFlag(Boolean langFlag) {
        this.langFlag = langFlag;
    }
    public Boolean getNameField() {
        return nameField;
    }
    public void setNameField(Boolean nameField) {
        this.nameField = nameField;
    }
    public Boolean getAllowAdd() {
        return allowAdd;
    }
    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }
    public Boolean getAllowEdit() {
        return allowEdit;
    }
    public void setAllowEdit(Boolean allowEdit) {
        this.allowEdit = allowEdit;
    }
    public Boolean getLogChange() {
        return logChange;
    }
    /**
     * Accepts null and stores it, which replaces the false default set when the object was
     * created.
     */
    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }
    public Boolean getUniqueField() {
        return uniqueField;
    }
    public void setUniqueField(Boolean uniqueField) {
        this.uniqueField = uniqueField;
    }
    public String getFieldDefineType() {
        return fieldDefineType;
    }
    public void setFieldDefineType(String fieldDefineType) {
        this.fieldDefineType = fieldDefineType;
    }
    public Boolean getCodeFlag() {
        return codeFlag;
    }
    public void setCodeFlag(Boolean codeFlag) {
        this.codeFlag = codeFlag;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

}
