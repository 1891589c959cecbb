/*
 * Identifies the event functions to query by entity code and provider key. Both are @NotBlank, so
 * a null, empty or whitespace-only value fails validation whenever this object is validated.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * 实体事件函数查询对象
 */
@Schema(title = "实体事件功能查询")
public class EntityEventFunctionQueryDto {

    @NotBlank
    private String entityCode;
    /**
     * 提供者标识
     */
    @NotBlank
    private String providerKey;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setProviderKey(String providerKey) {
        this.providerKey = providerKey;
    }

}
