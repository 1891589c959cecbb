/*
 * Bundles an entity's editable base information, its field list and its BOM configuration into one
 * mutable bean for the API layer. None of the three properties has a default, so each stays null
 * until its setter is called.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class EntityPropertyVo {

    @Schema(title = "实体基础信息")
    private BaseEntityEditVo entity;

    @Schema(title = "字段列表")
    private List<EntityFieldVo> fields;

    /**
     * According to its schema text this is filled only for BOM-structured entities, so callers
     * should expect null otherwise.
     */
    @Schema(title = "实体bom配置，当StruckType为BOM时才有内容")
    private EntityBomConfigDto entityBomConfig;


    public EntityPropertyVo() {
    }


    public BaseEntityEditVo getEntity() {
        return entity;
    }

    public void setEntity(BaseEntityEditVo entity) {
        this.entity = entity;
    }

    public List<EntityFieldVo> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldVo> fields) {
        this.fields = fields;
    }

    public EntityBomConfigDto getEntityBomConfig() {
        return entityBomConfig;
    }


    public void setEntityBomConfig(EntityBomConfigDto entityBomConfig) {
        this.entityBomConfig = entityBomConfig;
    }
}
