/*
 * Stores one similarity rule in bd_similarity_rule for a source entity. It keeps a snapshot of the
 * entity's code, name and version, an enabled flag, an integer threshold, and the list of compared
 * fields, which SimilarityRuleFieldListTypeHandler maps to and from a column. fromDto creates a
 * rule tied to an Entity by id, runtime class name and tenant, then delegates to updateByDto.
 * updateByDto alone refreshes an existing rule's snapshot and settings while leaving source and
 * tenant untouched. toEntitySimilarityRuleDto converts a rule back for callers.
 */
package com.renrelin.mp.basic.data.domain.rule.enity;

import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleDto;
import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleField;
import com.renrelin.mp.basic.data.domain.metadata.entity.Entity;
import com.renrelin.mp.basic.data.domain.metadata.repository.handler.SimilarityRuleFieldListTypeHandler;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import java.util.List;

/**
 * 相似度规则
 */
@Table(name = "bd_similarity_rule")
public class SimilarityRule extends BusinessEntityWithTenant {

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
     * 是否启用
     */
    private Boolean enabled;

    /**
     * 相似度阈值
     */
    private Integer threshold;

    /**
     * 参与比较的字段
     */
    @ColumnType(typeHandler = SimilarityRuleFieldListTypeHandler.class)
    private List<SimilarityRuleField> fields;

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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public List<SimilarityRuleField> getFields() {
        return fields;
    }

    public void setFields(List<SimilarityRuleField> fields) {
        this.fields = fields;
    }


    public static SimilarityRule fromDto(Entity entity, SimilarityRuleDto dto) {
        SimilarityRule rule = new SimilarityRule();
        rule.setSourceId(entity.getId());
        // Uses the runtime class, so an instance of an Entity subclass records the subclass name
        // rather than Entity's.
        rule.setSourceType(entity.getClass().getName());
        rule.setTenantId(entity.getTenantId());
        // Called last, so creation and later updates share one mapping of the entity snapshot and
        // DTO settings.
        rule.updateByDto(entity, dto);
        return rule;
    }

    public void updateByDto(Entity entity, SimilarityRuleDto dto) {
        // Code, name and version are re-read from the entity on each call, so the rule follows
        // renames or new versions only when updateByDto runs again.
        this.setEntityCode(entity.getCode());
        this.setEntityName(entity.getName());
        this.setEntityVersion(entity.getVersion());
        // DTO values are taken as is: a null enabled, threshold or fields overwrites the stored
        // value with null. The fields list is whatever the DTO getter returns, with no copy made
        // here.
        this.setEnabled(dto.getEnabled());
        this.setThreshold(dto.getThreshold());
        this.setFields(dto.getFields());
    }

    public SimilarityRuleDto toEntitySimilarityRuleDto() {
        return BeanUtils.copyProperties(new SimilarityRuleDto(), this);
    }

}
