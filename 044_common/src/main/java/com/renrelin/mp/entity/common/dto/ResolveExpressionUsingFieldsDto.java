/*
 * Carries a request to work out which fields an expression script uses: the entity code, the
 * script text, and field definitions sent by the client. entityCode and scriptContent are required
 * through @NotBlank when validation runs, while fields has no constraint and may be null or empty.
 */
package com.renrelin.mp.entity.common.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.List;

@Schema(title = "解析表达式使用字段参数")
public class ResolveExpressionUsingFieldsDto {

    @Schema(title = "实体编码")
    @NotBlank
    private String entityCode;

    /**
     * Reuses the full EntityFieldDto shape, so each entry brings its code, column and expression
     * settings. The getter returns the list the caller stored, not a copy.
     */
    @Schema(title = "字段列表；部分字段可能还没有真正创建，所以需要前端传入")
    private List<EntityFieldDto> fields;

    @Schema(title = "脚本内容")
    @NotBlank
    private String scriptContent;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public List<EntityFieldDto> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldDto> fields) {
        this.fields = fields;
    }

    public String getScriptContent() {
        return scriptContent;
    }

    public void setScriptContent(String scriptContent) {
        this.scriptContent = scriptContent;
    }
}
