/*
 * Maps a tenant-scoped row of bd_entity_relate that records a relation between a main entity and a
 * related entity. The row holds their names, codes and version-support flags, the relate type, and
 * flags for enabling and deleting from either side. buildRelate fills these from a main Entity, a
 * released related entity and the field that declares the relation. toVo and toMinVo copy the
 * stored values into view objects with Spring's BeanUtils. Fields marked @Deprecated start with
 * empty or zero defaults, so a freshly built relation holds no null in them.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityRelateMinVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityRelateVo;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityReleaseVo;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import org.springframework.beans.BeanUtils;

@Table(name = "bd_entity_relate")
public class EntityRelate extends BusinessEntityWithTenant {

    private String relateCode;

    private String relateName;

    @Deprecated
    private String mainEntityVersion = "";

    private String mainEntityName;

    private String mainEntityCode;

    /**
     * buildRelate copies this from mainEntity.getSupportVersion(); as a Boolean it stays null if
     * that source value is null.
     */
    private Boolean mainEntitySupportVersion;

    @Deprecated
    private String relateEntityVersion = "";

    private String relateEntityName;

    private String relateEntityCode;

    @Deprecated
    private String relateEntityFiledCode = "";

    @Deprecated
    private String relateEntityFiledName = "";

    private Boolean relateEntitySupportVersion;

    private String description;

    /**
     * buildRelate sets this from the field's relate type, and that type's name format also
     * produces relateName.
     */
    private RelateType relateType;

    @Deprecated
    private Long sourceId = 0L;

    @Deprecated
    private String sourceType = "";

    private String relateTableName;

    @Deprecated
    private String mainColName = "";

    @Deprecated
    private String relateColName = "";

    @Deprecated
    private Boolean logChange = false;

    @Deprecated
    private Boolean logDetail = false;

    @Deprecated
    private Integer logTo = 0;

    @Deprecated
    private Integer deleteType = 0;

    /**
     * buildRelate sets neither enableByMainEntity nor enableByRelateEntity, so both stay null on a
     * new relation until a setter is called.
     */
    private Boolean enableByMainEntity;

    private Boolean enableByRelateEntity;


    /**
     * buildRelate fills this from the field's enableDeleteWhenRelate flag, while
     * enableDeleteByRelate is left null there.
     */
    private Boolean enableDeleteByMain;

    private Boolean enableDeleteByRelate;

    /**
     * Creates a relation whose id and relateCode come from the same number, the code being its
     * decimal string; relateId 1024 gives id 1024 and relateCode "1024". Main-side values come
     * from mainEntity, related-side values from relateEntity, and the type from field.
     */
    public static EntityRelate buildRelate(long relateId, Entity mainEntity, EntityReleaseVo relateEntity, EntityFieldDto field) {
        // Checks each argument with AssertUtil and EMPTY_VALUE, naming the argument. The field's
        // own relate type is not checked, yet it is dereferenced for its name format below, so it
        // must be set.
        AssertUtil.notNull(mainEntity, BasicDataApiResultCode.EMPTY_VALUE, "mainEntity");
        AssertUtil.notNull(relateEntity, BasicDataApiResultCode.EMPTY_VALUE, "relateEntity");
        AssertUtil.notNull(field, BasicDataApiResultCode.EMPTY_VALUE, "relateFieldDto");
        EntityRelate entityRelate = new EntityRelate();
        entityRelate.setRelateCode(String.valueOf(relateId));
        // The name format receives the main entity name first and the related entity name second.
        // For example, a format "%s-%s" with names "Order" and "Customer" yields "Order-Customer".
        entityRelate.setRelateName(String.format(field.getRelateType().getNameFormat(), mainEntity.getName(), relateEntity.getName()));
        entityRelate.setMainEntityName(mainEntity.getName());
        entityRelate.setMainEntityCode(mainEntity.getCode());
        entityRelate.setMainEntitySupportVersion(mainEntity.getSupportVersion());
        entityRelate.setRelateEntityName(relateEntity.getName());
        entityRelate.setRelateEntityCode(relateEntity.getCode());
        entityRelate.setRelateEntitySupportVersion(relateEntity.getSupportVersion());
        entityRelate.setRelateType(field.getRelateType());
        // Comparing with Boolean.TRUE turns a null or false flag into false, so enableDeleteByMain
        // is never null on a built relation.
        entityRelate.setEnableDeleteByMain(Boolean.TRUE.equals(field.getEnableDeleteWhenRelate()));
        // Uses the same relateId as relateCode above, so id and code agree on every built
        // relation.
        entityRelate.setId(relateId);
        return entityRelate;
    }

    /**
     * Spring's BeanUtils.copyProperties(source, target) copies each property that is readable here
     * and writable on the VO, matched by name and compatible type. No id is set explicitly
     * afterwards.
     */
    public EntityRelateVo toVo() {
        EntityRelateVo vo = new EntityRelateVo();
        BeanUtils.copyProperties(this, vo);
        return vo;
    }

    /**
     * Performs the same copy as toVo, then calls setId with getId() so the minimal VO carries this
     * relation's id.
     */
    public EntityRelateMinVo toMinVo() {
        EntityRelateMinVo vo = new EntityRelateMinVo();
        BeanUtils.copyProperties(this, vo);
        vo.setId(getId());
        return vo;
    }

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

    public Boolean getEnableByMainEntity() {
        return enableByMainEntity;
    }

    public void setEnableByMainEntity(Boolean enableByMainEntity) {
        this.enableByMainEntity = enableByMainEntity;
    }

    public Boolean getEnableByRelateEntity() {
        return enableByRelateEntity;
    }

    public void setEnableByRelateEntity(Boolean enableByRelateEntity) {
        this.enableByRelateEntity = enableByRelateEntity;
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

    public String getMainEntityVersion() {
        return mainEntityVersion;
    }

    public void setMainEntityVersion(String mainEntityVersion) {
        this.mainEntityVersion = mainEntityVersion;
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

    public String getRelateEntityVersion() {
        return relateEntityVersion;
    }

    public void setRelateEntityVersion(String relateEntityVersion) {
        this.relateEntityVersion = relateEntityVersion;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(RelateType relateType) {
        this.relateType = relateType;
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

    public Integer getLogTo() {
        return logTo;
    }

    public void setLogTo(Integer logTo) {
        this.logTo = logTo;
    }

    public Integer getDeleteType() {
        return deleteType;
    }

    public void setDeleteType(Integer deleteType) {
        this.deleteType = deleteType;
    }
}
