/*
 * Sync configuration for an entity: the fields that identify a main-entity record, which must form
 * a non-empty list, and optional per-relation settings held as EntitySyncConfigRelateDto items.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

/**
 * 实体同步配置
 */
public class EntitySyncConfigDto {

    /**
     * 主实体识别字段
     */
    @NotEmpty
    @Schema(title = "主实体配置")
    private List<CodeNameDto> mainIdentityFields;

    /**
     * 关系类型属性配置
     */
    @Schema(title = "关系类型属性配置")
    private List<EntitySyncConfigRelateDto> relateConfigs;

    public List<CodeNameDto> getMainIdentityFields() {
        return mainIdentityFields;
    }

    public void setMainIdentityFields(List<CodeNameDto> mainIdentityFields) {
        this.mainIdentityFields = mainIdentityFields;
    }

    public List<EntitySyncConfigRelateDto> getRelateConfigs() {
        return relateConfigs;
    }

    public void setRelateConfigs(List<EntitySyncConfigRelateDto> relateConfigs) {
        this.relateConfigs = relateConfigs;
    }
}
