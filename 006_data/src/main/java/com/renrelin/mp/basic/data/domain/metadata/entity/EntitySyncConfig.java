/*
 * Maps one synchronisation setting of an entity to a row of bd_entity_sync_config. The row has the
 * same copied entity code, name, version, owner id and owner class name as a field row. It adds a
 * flag marking the main entity's setting, the field it relates through, and the identifying fields
 * as JSON text. It has accessors only; no conversion to or from dtos is defined here.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 实体同步配置
 */
@Table(name = "bd_entity_sync_config")
public class EntitySyncConfig extends BusinessEntityWithTenant {

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 实体版本
     */
    private String entityVersion;

    /**
     * 来源ID（实体或实体发布版本）
     */
    private Long sourceId;

    /**
     * 来源类型（类名）
     */
    private String sourceType;

    /**
     * 是否主实体配置
     */
    private Boolean mainConfig;

    /**
     * 关联字段编码
     */
    private String relateFieldCode;

    /**
     * 关联字段名称
     */
    private String relateFieldName;

    /**
     * 识别字段（JSON）
     */
    private String identityFields;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityVersion() {
        return entityVersion;
    }

    public void setEntityVersion(String entityVersion) {
        this.entityVersion = entityVersion;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A Boolean wrapper that is null until set, and unboxing it while unset throws
     * NullPointerException. Test it with Boolean.TRUE.equals.
     */
    public Boolean getMainConfig() {
        return mainConfig;
    }

    public void setMainConfig(Boolean mainConfig) {
        this.mainConfig = mainConfig;
    }

    public String getRelateFieldCode() {
        return relateFieldCode;
    }

    public void setRelateFieldCode(String relateFieldCode) {
        this.relateFieldCode = relateFieldCode;
    }

    public String getRelateFieldName() {
        return relateFieldName;
    }

    public void setRelateFieldName(String relateFieldName) {
        this.relateFieldName = relateFieldName;
    }

    /**
     * Returns the stored JSON text as is, or null. Nothing in this class parses or checks it, so a
     * reader must parse it itself.
     */
    public String getIdentityFields() {
        return identityFields;
    }

    public void setIdentityFields(String identityFields) {
        this.identityFields = identityFields;
    }


}
