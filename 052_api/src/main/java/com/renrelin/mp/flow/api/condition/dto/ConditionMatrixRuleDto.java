/*
 * One rule definition inside a matrix: a code and name, the type of its values, the kind of
 * comparison, and endpoint flags for range conditions. It is validated through the cascade on the
 * create request's rules list.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.flow.api.condition.enums.RuleConditionType;
import com.renrelin.mp.flow.api.condition.enums.RuleValueType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

public class ConditionMatrixRuleDto {
    /**
     * ruleCode is the key that value requests use in their ruleValues maps.
     */
    @NotEmpty
    @Schema(title = "条件编码")
    private String ruleCode;
    @NotEmpty
    @Schema(title = "条件名称")
    private String ruleName;
    @NotNull
    @Schema(title = "条件值类型")
    private RuleValueType valueType;
    @NotNull
    @Schema(title = "条件类型")
    private RuleConditionType conditionType;
    /**
     * For a BETWEEN rule with values 10 and 20, includeLeft true and includeRight false describe
     * the range from 10 inclusive to 20 exclusive. Both flags are nullable Booleans, and no
     * constraint ties them to conditionType.
     */
    @Schema(title = "BETWEEN条件包含左端点")
    private Boolean includeLeft;
    @Schema(title = "BETWEEN条件包含右端点")
    private Boolean includeRight;

    public String getRuleCode() {
        return ruleCode;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public RuleValueType getValueType() {
        return valueType;
    }

    public void setValueType(RuleValueType valueType) {
        this.valueType = valueType;
    }

    public RuleConditionType getConditionType() {
        return conditionType;
    }

    public void setConditionType(RuleConditionType conditionType) {
        this.conditionType = conditionType;
    }

    public Boolean getIncludeLeft() {
        return includeLeft;
    }

    public void setIncludeLeft(Boolean includeLeft) {
        this.includeLeft = includeLeft;
    }

    public Boolean getIncludeRight() {
        return includeRight;
    }

    public void setIncludeRight(Boolean includeRight) {
        this.includeRight = includeRight;
    }
}
