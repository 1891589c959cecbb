/*
 * Mutable holder for an entity's table name, description and field list; nothing here validates or
 * derives values.
 */
package com.renrelin.mp.bbc.code.generator.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体元数据：对应的物理表名、描述与字段列表。EntityQuery 按它构建 EntityInfo。
 */
public class EntityDto {
    private String realTableName;
    private String description;
    /**
     * Starts as an empty list. setEntityFields replaces the reference, so passing null there makes
     * getEntityFields return null.
     */
    private List<EntityFieldDto> entityFields = new ArrayList<>();

    public String getRealTableName() {
        return realTableName;
    }

    public void setRealTableName(String realTableName) {
        this.realTableName = realTableName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<EntityFieldDto> getEntityFields() {
        return entityFields;
    }

    public void setEntityFields(List<EntityFieldDto> entityFields) {
        this.entityFields = entityFields;
    }
}
