/*
 * Holds one role-level condition as it comes from the front end. It adds the role and condition
 * group it belongs to, plus the operator and value, on top of the common condition and template
 * fields. Unlike ConditionDto, it keeps the value as a String next to a separate Long id and has
 * no relation fields.
 */
package com.renrelin.mp.bbc.data.auth.api.data.dto;

import com.renrelin.mp.bbc.data.auth.api.data.constants.DataAuthConstant;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * <p>
 * Description: 条件相关Dto（直接接收前端数据）
 * </p>
 */
public class RoleConditionDto extends ConditionCommonDto {

    /**角色id*/
    @Schema(title = "角色id")
    private Long roleId;

    /**条件组id*/
    @Schema(title = "条件组id")
    private Long conditionGroupId;

    /**
     * 运算符：EQ = ;IN IN ;GE ≥;LE ≤;GT >;LT <;NE ≠
     */
    @Schema(title = "运算符")
    private DataAuthConstant.Operator operator;

    /**条件值id*/
    @Schema(title = "条件值id(类型为函数时，记录函数id；类型为数据字典时，记录字典组id)")
    private Long conditionValueId;

    /**条件值*/
    @Schema(title = "条件值(类型为函数时，记录函数id；类型为数据字典时，记录字典项值列表；类型为表达时，记录表达式值)")
    private String conditionValue;

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public Long getConditionGroupId() {
        return conditionGroupId;
    }

    public void setConditionGroupId(Long conditionGroupId) {
        this.conditionGroupId = conditionGroupId;
    }

    public DataAuthConstant.Operator getOperator() {
        return operator;
    }

    public void setOperator(DataAuthConstant.Operator operator) {
        this.operator = operator;
    }

    /**
     * Per its schema title, this holds the function id for function conditions or the dictionary
     * group id for dictionary conditions.
     */
    public Long getConditionValueId() {
        return conditionValueId;
    }

    public void setConditionValueId(Long conditionValueId) {
        this.conditionValueId = conditionValueId;
    }

    /**
     * A single String. For a dictionary condition it records the list of item values, so several
     * values share this one string.
     */
    public String getConditionValue() {
        return conditionValue;
    }

    public void setConditionValue(String conditionValue) {
        this.conditionValue = conditionValue;
    }
}
