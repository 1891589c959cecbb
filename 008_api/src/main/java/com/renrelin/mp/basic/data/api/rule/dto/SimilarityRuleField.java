/*
 * Names one field that takes part in a similarity comparison, together with the weight it carries.
 */
package com.renrelin.mp.basic.data.api.rule.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "相似度规则字段")
public class SimilarityRuleField {

    @Schema(title = "字段编码")
    @NotBlank
    private String fieldCode;

    @Schema(title = "字段名称")
    private String fieldName;

    /**
     * An Integer, so it may be null, and no range is declared.
     */
    @Schema(title = "权重")
    private Integer weight;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
