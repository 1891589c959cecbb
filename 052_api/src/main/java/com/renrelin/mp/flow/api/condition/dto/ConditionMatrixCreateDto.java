/*
 * Input for creating a condition matrix: a code, a name, how its rules combine, an optional
 * description and a non-empty list of rule definitions. The field constraints are repeated on
 * getters and setter parameters. Setter parameter constraints only take effect if method
 * validation runs on the setters.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.flow.api.condition.enums.RuleComplexType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;

public class ConditionMatrixCreateDto {
    @NotEmpty
    @Schema(title = "规则编码")
    private String matrixCode;
    @NotEmpty
    @Schema(title = "矩阵编码")
    private String matrixName;
    /**
     * complexType is an enum, so only its declared constants can be set, and NotNull rejects null.
     */
    @NotNull
    @Schema(title = "条件组合类型")
    private RuleComplexType complexType;
    /**
     * Optional free text with no constraint.
     */
    @Schema(title = "描述说明")
    private String description;
    /**
     * NotEmpty rejects null and an empty list. Valid cascades validation, so the constraints
     * inside each ConditionMatrixRuleDto are checked through this field.
     */
    @NotEmpty
    @Valid
    @Schema(title = "条件明细列表")
    private List<ConditionMatrixRuleDto> rules;

    /**
     * Bean validation checks getter constraints as property constraints, in addition to the
     * identical constraint on the field.
     */
    @NotEmpty
    public String getMatrixCode() {
        return matrixCode;
    }

    public void setMatrixCode(@NotEmpty String matrixCode) {
        this.matrixCode = matrixCode;
    }

    @NotEmpty
    public String getMatrixName() {
        return matrixName;
    }

    public void setMatrixName(@NotEmpty String matrixName) {
        this.matrixName = matrixName;
    }

    @NotNull
    public RuleComplexType getComplexType() {
        return complexType;
    }

    public void setComplexType(@NotNull RuleComplexType complexType) {
        this.complexType = complexType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ConditionMatrixRuleDto> getRules() {
        return rules;
    }

    public void setRules(List<ConditionMatrixRuleDto> rules) {
        this.rules = rules;
    }
}
