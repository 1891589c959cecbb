/*
 * Input for creating one condition inside a role's data-auth condition group, built on
 * RoleDataAuthCreateCommonDto. Each field has a Jakarta Bean Validation constraint: the ids and
 * enums are @NotNull and conditionValue is @NotBlank. A request missing any of them fails when the
 * DTO is validated, for example through @Valid. The class itself only stores values.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * <p>
 * Description: 角色数据权限条件新增Dto
 * </p>
 */
public class RoleDataAuthConditionCreateDto extends RoleDataAuthCreateCommonDto {

    /**条件组id*/
    @Schema(title = "条件组id")
    @NotNull
    private Long conditionGroupId;

    /**模板详情id*/
    @Schema(title = "模板详情id")
    @NotNull
    private Long templateDetailId;

    /**
     * 运算符：EQ = ;IN IN ;GE ≥;LE ≤;GT >;LT <;NE ≠
     */
    @Schema(title = "运算符")
    @NotNull
    private DataAuthConstant.Operator operator;

    /**
     * 条件类型：FUNC 函数；EXPRESSION 表达式；DICTIONARY 数据字典
     */
    @Schema(title = "条件类型：FUNC 函数；EXPRESSION 表达式；DICTIONARY 数据字典")
    @NotNull
    private DataAuthConstant.ConditionType conditionType;

    /**条件值id*/
    @Schema(title = "条件值id(类型为函数时，记录函数id；类型为数据字典时，记录字典组id)")
    @NotNull
    private Long conditionValueId;

    /**条件值*/
    @Schema(title = "条件值(类型为函数时，记录函数id；类型为表达式时，记录表达式值；类型为数据字典时，记录字典项值列表)")
    @NotBlank
    private String conditionValue;

    /**连接符：AND 与；OR 或*/
    @Schema(title = "连接符：AND 与；OR 或;函数条件默认OR")
    @NotNull
    private DataAuthConstant.CombineType combineType;

    public Long getConditionGroupId() {
        return conditionGroupId;
    }

    public void setConditionGroupId(Long conditionGroupId) {
        this.conditionGroupId = conditionGroupId;
    }

    public Long getTemplateDetailId() {
        return templateDetailId;
    }

    public void setTemplateDetailId(Long templateDetailId) {
        this.templateDetailId = templateDetailId;
    }

    public DataAuthConstant.Operator getOperator() {
        return operator;
    }

    public void setOperator(DataAuthConstant.Operator operator) {
        this.operator = operator;
    }

    public Long getConditionValueId() {
        return conditionValueId;
    }

    public void setConditionValueId(Long conditionValueId) {
        this.conditionValueId = conditionValueId;
    }

    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }

    public DataAuthConstant.ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(DataAuthConstant.ConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public DataAuthConstant.CombineType getCombineType() {
        return combineType;
    }

    public void setCombineType(DataAuthConstant.CombineType combineType) {
        this.combineType = combineType;
    }
}
