/*
 * Carries the condition fields that ConditionDto and RoleConditionDto share, on top of the entity
 * and field data inherited from DataAuthTemplateDto. These are the template and template detail
 * the condition comes from, how it joins the conditions next to it, and what kind of value it
 * uses. It holds only accessors and no logic.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>
 * Description: 条件通用Dto
 * </p>
 */
public class ConditionCommonDto extends DataAuthTemplateDto {

    /**模板id*/
    @Schema(title = "模板id")
    private Long templateId;

    /**模板详情id*/
    @Schema(title = "模板详情id")
    private Long templateDetailId;

    /**连接符：AND 与；OR 或*/
    @Schema(title = "连接符：AND 与；OR 或")
    private DataAuthConstant.CombineType combineType;

    /**
     * 条件类型：FUNC 函数；EXPRESSION 表达式；DICTIONARY 数据字典
     */
    @Schema(title = "条件类型：FUNC 函数；EXPRESSION 表达式；DICTIONARY 数据字典")
    private DataAuthConstant.ConditionType conditionType;

    public Long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public Long getTemplateDetailId() {
        return templateDetailId;
    }

    public void setTemplateDetailId(Long templateDetailId) {
        this.templateDetailId = templateDetailId;
    }

    /**
     * Null until set. Per the constants, it is the connector, AND or OR, placed between this
     * condition and the others in the generated clause.
     */
    public DataAuthConstant.CombineType getCombineType() {
        return combineType;
    }

    public void setCombineType(DataAuthConstant.CombineType combineType) {
        this.combineType = combineType;
    }

    /**
     * Takes one of ConditionType's constants, FUNC, EXP or DIC.
     */
    public DataAuthConstant.ConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(DataAuthConstant.ConditionType conditionType) {
        this.conditionType = conditionType;
    }
}
