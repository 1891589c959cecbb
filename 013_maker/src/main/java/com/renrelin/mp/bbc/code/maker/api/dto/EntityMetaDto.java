/*
 * Carries a released entity's code together with its fields as EntityFieldMetaDto items.
 */
package com.renrelin.mp.bbc.code.maker.api.dto;

import java.util.List;

/**
 * 已发布实体的元数据（编码规则工具使用）
 */
public class EntityMetaDto {

    /**
     * 实体编码
     */
    private String code;

    /**
     * 实体字段
     */
    private List<EntityFieldMetaDto> entityFields;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<EntityFieldMetaDto> getEntityFields() {
        return entityFields;
    }

    /**
     * Stores the given list reference as is, without copying, so later changes to the caller's
     * list show through, and null stays null.
     */
    public void setEntityFields(List<EntityFieldMetaDto> entityFields) {
        this.entityFields = entityFields;
    }
}
