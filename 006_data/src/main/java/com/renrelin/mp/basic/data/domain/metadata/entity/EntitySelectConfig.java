/*
 * Stores, per tenant in bd_entity_select_config, how selection for one entity is configured. This
 * covers the source entity, a fixed filter, quick-query and display field lists kept as JSON text,
 * and an optional navigation chain. updateByDto copies an Entity and an EntitySelectConfigDto into
 * the fields, serialising the lists and either validating or clearing navigation; fromDto runs it
 * on a new instance. toEntitySelectConfigDto reverses this by parsing the JSON text back into
 * lists.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.EntitySelectNavi;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDisplayFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigQueryFieldDto;
import com.renrelin.mp.basic.data.domain.metadata.repository.handler.EntitySelectNaviListTypeHandler;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Table(name = "bd_entity_select_config")
public class EntitySelectConfig extends BusinessEntityWithTenant {

    private Long sourceId;

    private String sourceType;

    private String entityCode;

    private String entityName;

    private String entityVersion;

    private String fixedFilter;

    private Boolean allowQuickQuery;

    private String quickQueryLabel;

    /**
     * Holds the quick-query field list as fastjson text; "" stands for a null list from the dto
     * and reads back as an empty list. displayFields follows the same rule.
     */
    private String quickQueryFields;

    private String displayFields;

    private Boolean enableNavi;

    private String naviTitle;

    /**
     * Persisted through EntitySelectNaviListTypeHandler rather than a plain column mapping.
     */
    @ColumnType(typeHandler = EntitySelectNaviListTypeHandler.class)
    private List<EntitySelectNavi> naviConfig;

    public String getNaviTitle() {
        return naviTitle;
    }

    public void setNaviTitle(String naviTitle) {
        this.naviTitle = naviTitle;
    }

    public Boolean getEnableNavi() {
        return enableNavi;
    }

    public void setEnableNavi(Boolean enableNavi) {
        this.enableNavi = enableNavi;
    }

    public List<EntitySelectNavi> getNaviConfig() {
        return naviConfig;
    }

    public void setNaviConfig(List<EntitySelectNavi> naviConfig) {
        this.naviConfig = naviConfig;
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

    public String getFixedFilter() {
        return fixedFilter;
    }

    public void setFixedFilter(String fixedFilter) {
        this.fixedFilter = fixedFilter;
    }

    public Boolean getAllowQuickQuery() {
        return allowQuickQuery;
    }

    public void setAllowQuickQuery(Boolean allowQuickQuery) {
        this.allowQuickQuery = allowQuickQuery;
    }

    public String getQuickQueryLabel() {
        return quickQueryLabel;
    }

    public void setQuickQueryLabel(String quickQueryLabel) {
        this.quickQueryLabel = quickQueryLabel;
    }

    public String getQuickQueryFields() {
        return quickQueryFields;
    }

    public void setQuickQueryFields(String quickQueryFields) {
        this.quickQueryFields = quickQueryFields;
    }

    public String getDisplayFields() {
        return displayFields;
    }

    public void setDisplayFields(String displayFields) {
        this.displayFields = displayFields;
    }

    /**
     * Neither argument is null-checked, so both must be non-null. sourceType is the runtime class
     * name of the entity passed, so a subclass instance records the subclass name. Every field is
     * assigned before navigation is checked, so when checkNaviConfig rejects the input this object
     * already holds the dto's values.
     */
    public void updateByDto(Entity entity, EntitySelectConfigDto dto) {
        setSourceId(entity.getId());
        setSourceType(entity.getClass().getName());
        setEntityCode(entity.getCode());
        setEntityName(entity.getName());
        setEntityVersion(entity.getVersion());
        setFixedFilter(dto.getFixedFilter());
        setAllowQuickQuery(dto.getAllowQuickQuery());
        setQuickQueryLabel(dto.getQuickQueryLabel());
        // A null list becomes "", while an empty list serialises to "[]"; toEntitySelectConfigDto
        // reads both back as an empty list.
        setQuickQueryFields(dto.getQuickQueryFields() == null ? "" : JSON.toJSONString(dto.getQuickQueryFields()));
        setDisplayFields(dto.getDisplayFields() == null ? "" : JSON.toJSONString(dto.getDisplayFields()));
        setEnableNavi(dto.getEnableNavi());
        setNaviTitle(dto.getNaviTitle());
        // Stores the dto's list reference as it is, without copying it.
        setNaviConfig(dto.getNaviConfig());
        // Treats a null enableNavi like false, resetting the title to "" and the chain to an empty
        // list, so a disabled config keeps no earlier navigation.
        if (Boolean.TRUE.equals(getEnableNavi())) {
            checkNaviConfig();
        } else {
            setNaviTitle("");
            setNaviConfig(Collections.emptyList());
        }
    }

    /**
     * Requires a non-blank title and a non-empty chain, then walks the chain outward from this
     * config's own entity. Each level's nextEntityCode must equal the previous level's entityCode,
     * and the first level's must equal this config's entityCode. No entityCode may repeat an
     * earlier one. Example: entityCode "A" with levels (B, next A) and (C, next B) passes, but a
     * third level (A, next C) fails as a duplicate.
     */
    private void checkNaviConfig() {
        AssertUtil.notBlank(getNaviTitle(), BasicDataApiResultCode.EMPTY_VALUE, "naviTitle");
        AssertUtil.isTrue(CollectionUtils.isNotEmpty(getNaviConfig()), BasicDataApiResultCode.EMPTY_VALUE, "naviConfig");
        String nextEntityCode = getEntityCode();
        Set<String> checkedEntityCodes = new HashSet<>(); // 用于对实体代号进行去重
        for (EntitySelectNavi navi : getNaviConfig()) {
            // 校验实体代号有没有重复
            checkedEntityCodes.add(nextEntityCode);
            // The preceding add already contains this config's own code at the first level. The
            // duplicate check runs before the level match, so a level that fails both checks
            // reports the duplicate.
            AssertUtil.isFalse(checkedEntityCodes.contains(navi.getEntityCode()), BasicDataApiResultCode.NAVI_ENTITY_CODE_DUPLICATE, navi.getEntityCode());

            // 校验每级配置里的下级实体代号是不是匹配
            AssertUtil.isTrue(StringUtils.equals(nextEntityCode, navi.getNextEntityCode()), BasicDataApiResultCode.NAVI_LEVEL_NOT_MATCH);
            nextEntityCode = navi.getEntityCode();
        }
    }

    public EntitySelectConfigDto toEntitySelectConfigDto() {
        EntitySelectConfigDto dto = new EntitySelectConfigDto();
        dto.setAllowQuickQuery(getAllowQuickQuery());
        dto.setFixedFilter(getFixedFilter());
        dto.setQuickQueryLabel(getQuickQueryLabel());
        // Blank text, including the "" written for a null list, gives an empty list instead of
        // being parsed.
        dto.setQuickQueryFields(StringUtils.isBlank(getQuickQueryFields()) ? Collections.emptyList() : JSON.parseArray(getQuickQueryFields(), EntitySelectConfigQueryFieldDto.class));
        dto.setDisplayFields(StringUtils.isBlank(getDisplayFields()) ? Collections.emptyList() : JSON.parseArray(getDisplayFields(), EntitySelectConfigDisplayFieldDto.class));
        dto.setEnableNavi(getEnableNavi());
        dto.setNaviConfig(getNaviConfig());
        dto.setNaviTitle(getNaviTitle());
        return dto;
    }

    /**
     * Fills a new instance through updateByDto, so new and updated configs follow the same
     * serialisation and navigation rules.
     */
    public static EntitySelectConfig fromDto(Entity entity, EntitySelectConfigDto dto) {
        EntitySelectConfig selectConfig = new EntitySelectConfig();
        selectConfig.updateByDto(entity, dto);
        return selectConfig;
    }
}
