/*
 * Groups an entity's field list with its BOM configuration so the two can be sent and validated
 * together.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.List;

public class EntityPropertyDto {
    @Schema(title = "字段列表")
    @Valid
    private List<EntityFieldDto> fields;

    /**
     * 当StruckType为BOM时才处理
     */
    @Schema(title = "实体bom配置，当StruckType为BOM时才处理")
    @Valid
    private EntityBomConfigDto entityBomConfig;

    public List<EntityFieldDto> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldDto> fields) {
        this.fields = fields;
    }

    public EntityBomConfigDto getEntityBomConfig() {
        return entityBomConfig;
    }

    public void setEntityBomConfig(EntityBomConfigDto entityBomConfig) {
        this.entityBomConfig = entityBomConfig;
    }
}
