/*
 * Describes one relation between a main entity and a related entity. It holds their names and
 * codes, whether each side supports versions, the relation type, the link table with a column on
 * each side, and how changes to the relation are logged. Every property is a nullable wrapper or
 * string with a plain getter and setter and no validation, so the object enforces no rule of its
 * own beyond what callers store in it.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

public class EntityRelateDto {
    private String relateCode;
    private String relateName;
    private String mainEntityName;
    private String mainEntityCode;
    /**
     * Kept separately from relateEntitySupportVersion, so a relation can join a versioned entity
     * to an unversioned one.
     */
    private Boolean mainEntitySupportVersion;
    private String relateEntityName;
    private String relateEntityCode;
    private String relateEntityFiledCode;
    private String relateEntityFiledName;
    private Boolean relateEntitySupportVersion;
    private String relateType;
    /**
     * Unlike logChange in the field settings class, this has no initializer, so it reads null
     * until it is set.
     */
    private Boolean logChange; //日志记录开关
    private Boolean logDetail; //日志详情/是否要记录关联实体的明细日志
    /**
     * An Integer with no range checked here; any value, including null, is stored as given.
     */
    private Integer logTo; //日志去向
    /**
     * relateTableName, mainColName and relateColName are independent strings; nothing here checks
     * that they are set together or that both columns belong to this table.
     */
    private String relateTableName;
    private String mainColName;
    private String relateColName;

    public String getRelateCode() {
        return relateCode;
    }
    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }
    public String getRelateName() {
        return relateName;
    }
    public void setRelateName(String relateName) {
        this.relateName = relateName;
    }
    public String getMainEntityName() {
        return mainEntityName;
    }
    public void setMainEntityName(String mainEntityName) {
        this.mainEntityName = mainEntityName;
    }
    public String getMainEntityCode() {
        return mainEntityCode;
    }
    public void setMainEntityCode(String mainEntityCode) {
        this.mainEntityCode = mainEntityCode;
    }
    public Boolean getMainEntitySupportVersion() {
        return mainEntitySupportVersion;
    }
    public void setMainEntitySupportVersion(Boolean mainEntitySupportVersion) {
        this.mainEntitySupportVersion = mainEntitySupportVersion;
    }
    public String getRelateEntityName() {
        return relateEntityName;
    }
    public void setRelateEntityName(String relateEntityName) {
        this.relateEntityName = relateEntityName;
    }
    public String getRelateEntityCode() {
        return relateEntityCode;
    }
    public void setRelateEntityCode(String relateEntityCode) {
        this.relateEntityCode = relateEntityCode;
    }
    public String getRelateEntityFiledCode() {
        return relateEntityFiledCode;
    }
    public void setRelateEntityFiledCode(String relateEntityFiledCode) {
        this.relateEntityFiledCode = relateEntityFiledCode;
    }
    public String getRelateEntityFiledName() {
        return relateEntityFiledName;
    }
    public void setRelateEntityFiledName(String relateEntityFiledName) {
        this.relateEntityFiledName = relateEntityFiledName;
    }
    public Boolean getRelateEntitySupportVersion() {
        return relateEntitySupportVersion;
    }
    public void setRelateEntitySupportVersion(Boolean relateEntitySupportVersion) {
        this.relateEntitySupportVersion = relateEntitySupportVersion;
    }
    public String getRelateType() {
        return relateType;
    }
    public void setRelateType(String relateType) {
        this.relateType = relateType;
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
    /**
     * May return null; unboxing it into an int without a check throws NullPointerException.
     */
    public Integer getLogTo() {
        return logTo;
    }
    public void setLogTo(Integer logTo) {
        this.logTo = logTo;
    }
    public String getRelateTableName() {
        return relateTableName;
    }
    public void setRelateTableName(String relateTableName) {
        this.relateTableName = relateTableName;
    }
    public String getMainColName() {
        return mainColName;
    }
    public void setMainColName(String mainColName) {
        this.mainColName = mainColName;
    }
    public String getRelateColName() {
        return relateColName;
    }
    public void setRelateColName(String relateColName) {
        this.relateColName = relateColName;
    }

}
