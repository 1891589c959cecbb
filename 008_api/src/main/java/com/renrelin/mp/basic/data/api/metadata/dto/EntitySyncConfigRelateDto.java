/*
 * Sync setting for one relation-type field: its code and name plus its identity fields, given as
 * CodeNameDto items.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;

public class EntitySyncConfigRelateDto {

    /**
     * 关联类型属性编码
     */
    @NotEmpty
    @Schema(title = "关联类型属性编码")
    private String relateFieldCode;

    /**
     * 关联类型属性名称
     */
    @NotEmpty
    @Schema(title = "关联类型属性名称")
    private String relateFieldName;

    /**
     * 标识字段
     */
    @NotEmpty
    @Schema(title = "标识字段")
    private List<CodeNameDto> identityFields;

    public String getRelateFieldCode() {
        return relateFieldCode;
    }

    public void setRelateFieldCode(String relateFieldCode) {
        this.relateFieldCode = relateFieldCode;
    }

    public String getRelateFieldName() {
        return relateFieldName;
    }

    public void setRelateFieldName(String relateFieldName) {
        this.relateFieldName = relateFieldName;
    }

    public List<CodeNameDto> getIdentityFields() {
        return identityFields;
    }

    public void setIdentityFields(List<CodeNameDto> identityFields) {
        this.identityFields = identityFields;
    }
}
