/*
 * Holds an entity definition, extending BaseEntityDto with its fields, field groups, relations and
 * bom configuration. @Valid on each of these makes Bean Validation cascade into the list elements
 * and the nested config, so constraints declared in EntityFieldDto and the other element types
 * apply when this object is validated. A null list or a null config is skipped by that cascade
 * rather than rejected.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.List;

/**
 * @Description 实体参数
 */
@Schema(title = "实体参数")
public class EntityDto extends com.renrelin.mp.basic.data.api.metadata.dto.BaseEntityDto {

    /**
     * None of the collections here is initialised, so each getter returns null until its setter is
     * called.
     */
    @Schema(title = "字段列表")
    @Valid
    private List<EntityFieldDto> fields;

    @Schema(title = "属性组列表")
    @Valid
    private List<EntityFieldGroupDto> fieldGroups;

    @Schema(title = "实体关联列表")
    @Valid
    private List<EntityRelateDto> relates;

    @Schema(title = "实体bom配置")
    @Valid
    private EntityBomConfigDto entityBomConfig;

    public EntityBomConfigDto getEntityBomConfig() {
        return entityBomConfig;
    }

    public List<EntityFieldDto> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldDto> fields) {
        this.fields = fields;
    }

    public List<EntityFieldGroupDto> getFieldGroups() {
        return fieldGroups;
    }

    public void setFieldGroups(List<EntityFieldGroupDto> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    public List<EntityRelateDto> getRelates() {
        return relates;
    }

    public void setRelates(List<EntityRelateDto> relates) {
        this.relates = relates;
    }

    public void setEntityBomConfig(EntityBomConfigDto entityBomConfig) {
        this.entityBomConfig = entityBomConfig;
    }
}
