/*
 * Holds one condition as it comes from the front end. To the common condition fields it adds the
 * operator, the value and its key, and the relation details used when the condition field is a
 * relation. All accessors are plain get and set with no checks.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Description: 条件相关Dto（直接接收前端数据）
 *        
 */
public class ConditionDto extends ConditionCommonDto {

    /**
     * 运算符：EQ = ;IN IN ;GE ≥;LE ≤;GT >;LT <;NE ≠
     */
    @Schema(title = "运算符")
    private DataAuthConstant.Operator operator;

    /**
     * Per its schema title, whoever reads both fields gives the value key priority over
     * conditionValue.
     */
    @Schema(title = "条件值键值,优先以条件值键值为准")
    private String valueKey;

    /**
     * 当conditionType为dic、func时存在，约定是符合条件后的结果值
     */
    @Schema(title = "条件值")
    private Object conditionValue;

    /**关联编码*/
    @Schema(title = "关联编码，如果对应字段是关联关系，此处会有值")
    private String relateCode;

    /**是否主实体*/
    @Schema(title = "是否主实体，对应字段是关联关系时使用")
    private Boolean isMainEntity;

    /**
     * Named getMainEntity and setMainEntity rather than after the field, so bean tools see a
     * property called mainEntity. The Boolean may be null when the field is not a relation.
     */
    public Boolean getMainEntity() {
        return isMainEntity;
    }

    public void setMainEntity(Boolean mainEntity) {
        isMainEntity = mainEntity;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public DataAuthConstant.Operator getOperator() {
        return operator;
    }

    public void setOperator(DataAuthConstant.Operator operator) {
        this.operator = operator;
    }

    public String getValueKey() {
        return valueKey;
    }

    public void setValueKey(String valueKey) {
        this.valueKey = valueKey;
    }

    /**
     * Typed as Object so it can hold whatever shape is sent, so readers must check its runtime
     * type before using it.
     */
    public Object getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(Object conditionValue) {
        this.conditionValue = conditionValue;
    }
}
