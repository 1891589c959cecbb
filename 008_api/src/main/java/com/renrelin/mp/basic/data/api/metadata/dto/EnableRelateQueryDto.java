/*
 * Query for the relations available to an entity: a required entity code plus an optional relation
 * type filter.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.RelateType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "可用关系查询")
public class EnableRelateQueryDto {

    /**
     * Has no constraint, so a request may omit it and leave it null.
     */
    @Schema(title = "关联类型")
    private RelateType relateType;

    @NotBlank
    @Schema(title = "当前实体编码")
    private String entityCode;

    public RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(RelateType relateType) {
        this.relateType = relateType;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }
}
