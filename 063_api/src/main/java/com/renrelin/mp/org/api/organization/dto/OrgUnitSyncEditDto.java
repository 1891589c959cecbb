/*
 * Carries an edit to a synced organisation unit, limited to its entity property code and display
 * name. id must be non-null when validated. The two property fields are optional, and nothing here
 * checks that they match each other.
 */
package com.renrelin.mp.org.api.organization.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

/**
 * 同步组织单元的修改 dto
 */
@Schema(title = "同步组织单元修改")
public class OrgUnitSyncEditDto {

    @Schema(title = "主键")
    @NotNull
    private Long id;

    @Schema(title = "实体属性")
    private String entityProperty;

    @Schema(title = "实体属性名称")
    private String entityPropertyName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntityProperty() {
        return entityProperty;
    }

    public void setEntityProperty(String entityProperty) {
        this.entityProperty = entityProperty;
    }

    public String getEntityPropertyName() {
        return entityPropertyName;
    }

    public void setEntityPropertyName(String entityPropertyName) {
        this.entityPropertyName = entityPropertyName;
    }
}
