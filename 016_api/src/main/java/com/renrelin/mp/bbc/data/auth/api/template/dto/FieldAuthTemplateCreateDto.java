/*
 * Input for creating a field permission template: the common creation fields from the parent plus
 * the masking type, which is optional because it carries no validation constraint.
 */
package com.renrelin.mp.bbc.data.auth.api.template.dto;

import com.renrelin.mp.bbc.data.auth.api.data.enums.EncryptType;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * @Description 字段权限模板创建入参
 */
public class FieldAuthTemplateCreateDto extends AuthTemplateCreateCommonDto {

    @Schema(title = "脱敏类型：FULL 完全脱敏，PART 部分脱敏，MIDDLE 首尾脱敏")
    private EncryptType encryptType;


    public EncryptType getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(EncryptType encryptType) {
        this.encryptType = encryptType;
    }
}
