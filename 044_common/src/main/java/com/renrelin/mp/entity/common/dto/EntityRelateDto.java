/*
 * Describes a relation between a main entity and a related entity: their names and codes, whether
 * each side supports versions, the relation type, and whether a delete on one side also deletes on
 * the other. Several fields are marked deprecated but still have accessors. The one derived value
 * is the relation table name: getRelateTableName returns the stored name when it is not blank, and
 * otherwise builds one from relateCode through EntityConstant.
 */
package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.entity.common.constants.EntityConstant;

import org.apache.commons.lang3.StringUtils;

public class EntityRelateDto {

    private String relateCode;

    private String relateName;

    private String mainEntityName;

    private String mainEntityCode;

    /**
     * Version support is recorded separately for each side, in this field and in
     * relateEntitySupportVersion.
     */
    private Boolean mainEntitySupportVersion;

    private String relateEntityName;

    private String relateEntityCode;

    private Boolean relateEntitySupportVersion;

    /**
     * Kept as a plain string here, while EntityFieldDto stores its relation type as the RelateType
     * enum.
     */
    private String relateType;

    /**
     * The deprecation marks on these private fields cause no warnings for callers, because the
     * public accessors below are not deprecated.
     */
    @Deprecated
    private Boolean logChange;

    @Deprecated
    private Boolean logDetail;

    @Deprecated
    private Integer logTo;

    @Deprecated
    private Integer deleteType;

    /**
     * 关联表表名
     */
    @Deprecated
    private String relateTableName;

    /**
     * 主实体删除数据的情况下，关联实体是否同步删除
     */
    private Boolean enableDeleteByMain;

    /**
     * 关联实体删除数据的情况下，主实体是否同步删除
     */
    private Boolean enableDeleteByRelate;

    /**
     * Returns the boxed value, which may be null if it was never set; callers that unbox it must
     * handle null.
     */
    public Boolean getEnableDeleteByMain() {
        return enableDeleteByMain;
    }

    public void setEnableDeleteByMain(Boolean enableDeleteByMain) {
        this.enableDeleteByMain = enableDeleteByMain;
    }

    public Boolean getEnableDeleteByRelate() {
        return enableDeleteByRelate;
    }

    public void setEnableDeleteByRelate(Boolean enableDeleteByRelate) {
        this.enableDeleteByRelate = enableDeleteByRelate;
    }

    public EntityRelateDto() {
    }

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

    public void setLogTo(Integer logTo) {
        this.logTo = logTo;
    }

    /**
     * A null, empty or whitespace-only stored name falls back to
     * EntityConstant.getRelateTableName(relateCode), so the result follows relateCode until a
     * non-blank name is set. With nothing set, the result is whatever that method returns for a
     * null code.
     */
    public String getRelateTableName() {
        return StringUtils.isBlank(relateTableName) ?
                EntityConstant.getRelateTableName(relateCode) : relateTableName;
    }

    public void setRelateTableName(String relateTableName) {
        this.relateTableName = relateTableName;
    }
}
