/*
 * Holds one rule of a condition matrix, tied to its matrix by matrixId and ordered by sortNo.
 * Conversion in both directions moves only code, name, value type, condition type and the two
 * include flags. matrixId, sortNo and id never travel through the DTO. A rule built by
 * fromConditionMatrixRuleDto therefore needs its matrix and order set by the caller before it is
 * stored.
 */
package com.renrelin.mp.flow.domain.condition.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixRuleDto;
import com.renrelin.mp.flow.api.condition.enums.RuleConditionType;
import com.renrelin.mp.flow.api.condition.enums.RuleValueType;

@Table(name = "fc_condition_matrix_rule")
public class ConditionMatrixRule extends BusinessEntityWithAppInstance {
    /**
     * Id of the owning ConditionMatrix; it is not part of the DTO, so it is never set by
     * fromConditionMatrixRuleDto.
     */
    private Long matrixId;
    private String ruleCode;
    private String ruleName;
    private RuleValueType valueType;
    private RuleConditionType conditionType;
    /**
     * Both include flags are never null on a rule built from a DTO, because the factory turns a
     * missing value into false.
     */
    private Boolean includeLeft;
    private Boolean includeRight;
    /**
     * Position of the rule within its matrix; like matrixId, it is not carried by the DTO in
     * either direction.
     */
    private Integer sortNo;

    public Long getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(Long matrixId) {
        this.matrixId = matrixId;
    }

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

    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }

    /**
     * matrixId, sortNo and id are dropped, so this DTO alone cannot restore a stored rule; a round
     * trip needs those set again.
     */
    public ConditionMatrixRuleDto toConditionMatrixRuleDto() {
        ConditionMatrixRuleDto dto = new ConditionMatrixRuleDto();
        dto.setRuleCode(getRuleCode());
        dto.setRuleName(getRuleName());
        dto.setValueType(getValueType());
        dto.setConditionType(getConditionType());
        dto.setIncludeLeft(getIncludeLeft());
        dto.setIncludeRight(getIncludeRight());
        return dto;
    }

    /**
     * Returns an unattached rule with matrixId, sortNo and id unset.
     */
    public static ConditionMatrixRule fromConditionMatrixRuleDto(ConditionMatrixRuleDto dto) {
        ConditionMatrixRule rule = new ConditionMatrixRule();
        rule.setRuleCode(dto.getRuleCode());
        rule.setRuleName(dto.getRuleName());
        rule.setValueType(dto.getValueType());
        rule.setConditionType(dto.getConditionType());
        // Boolean.TRUE.equals maps null to false: includeLeft null gives false, TRUE gives true,
        // FALSE gives false. The same holds for includeRight on the next line.
        rule.setIncludeLeft(Boolean.TRUE.equals(dto.getIncludeLeft()));
        rule.setIncludeRight(Boolean.TRUE.equals(dto.getIncludeRight()));
        return rule;
    }
}
