/*
 * Holds filters for querying bd_entity_relate. Main entity code, related entity code and source id
 * each come as a single-value field and a list field. Each list is aliased to its column and
 * marked @In. The bean has no deleted default and no sort order, so every field, including the
 * tenant, stays null until a caller sets it.
 */
package com.renrelin.mp.basic.data.domain.metadata.repository.query;

import com.renrelin.mp.bc.dal.annotation.Alias;
import com.renrelin.mp.bc.dal.annotation.Predicate;
import com.renrelin.mp.bc.dal.annotation.query.In;

import java.util.List;

/**
 * 实体关联查询Bean
 */
@Predicate(tableName = "bd_entity_relate", dynamic = true)
public class EntityRelateQueryBean {

    /**
     * 主要实体版本
     */
    private String mainEntityVersion;

    /**
     * Single-value counterpart of mainEntityCodeIn. Both can be set on one bean.
     */
    private String mainEntityCode;

    /**
     * Aliased to main_entity_code, so it targets the same column as mainEntityCode but takes a
     * list of codes.
     */
    @Alias(name = "main_entity_code")
    @In
    private List<String> mainEntityCodeIn;

    /**
     * The list form of relateEntityCode, aliased to relate_entity_code.
     */
    @Alias(name = "relate_entity_code")
    @In
    private List<String> relateEntityCodeIn;

    /**
     * Single-value counterpart of sourceIdIn, whose list holds Long ids for source_id.
     */
    private Long sourceId;

    @Alias(name = "source_id")
    @In
    private List<Long> sourceIdIn;

    /**
     * A plain string with no alias or match annotation. It is set independently of sourceId.
     */
    private String sourceType;

    private String relateEntityCode;

    /**
     * Null until set. Nothing here fills it from a request context, unlike
     * EntityEventQueryBean.fromQueryDto.
     */
    private Long tenantId;

    /**
     * Boxed, so null leaves this flag unset rather than false. enableByRelateEntity behaves the
     * same way.
     */
    private Boolean enableByMainEntity;

    private Boolean enableByRelateEntity;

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

    public List<String> getMainEntityCodeIn() {
        return mainEntityCodeIn;
    }

    public void setMainEntityCodeIn(List<String> mainEntityCodeIn) {
        this.mainEntityCodeIn = mainEntityCodeIn;
    }

    public List<String> getRelateEntityCodeIn() {
        return relateEntityCodeIn;
    }

    public void setRelateEntityCodeIn(List<String> relateEntityCodeIn) {
        this.relateEntityCodeIn = relateEntityCodeIn;
    }

    public String getRelateEntityCode() {
        return relateEntityCode;
    }

    public void setRelateEntityCode(String relateEntityCode) {
        this.relateEntityCode = relateEntityCode;
    }

    public List<Long> getSourceIdIn() {
        return sourceIdIn;
    }

    public void setSourceIdIn(List<Long> sourceIdIn) {
        this.sourceIdIn = sourceIdIn;
    }

    public String getMainEntityVersion() {
        return mainEntityVersion;
    }

    public void setMainEntityVersion(String mainEntityVersion) {
        this.mainEntityVersion = mainEntityVersion;
    }

    public String getMainEntityCode() {
        return mainEntityCode;
    }

    public void setMainEntityCode(String mainEntityCode) {
        this.mainEntityCode = mainEntityCode;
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

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }
}
