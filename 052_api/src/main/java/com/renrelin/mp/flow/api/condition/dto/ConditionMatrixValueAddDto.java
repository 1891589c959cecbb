/*
 * Adds one value row to a matrix: the matrix ID, the users the row maps to, and a map from rule
 * code to that rule's values.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import java.util.List;
import java.util.Map;

public class ConditionMatrixValueAddDto {
	@NotNull
	@Schema(title = "矩阵ID")
	private Long matrixId;
    @NotEmpty
    @Schema(title = "对应用户")
    private List<IdNameDto> users;
    /**
     * NotEmpty rejects a null or empty map but checks neither keys nor array lengths, so a BETWEEN
     * entry with a single element still passes validation here.
     */
    @NotEmpty
    @Schema(title = "条件值", description = "键为条件编码, 值为条件值(BETWEEN条件传长度为2的数组, 其他条件传长度为1的数组)")
    private Map<String, String[]> ruleValues;

    public Long getMatrixId() {
        return matrixId;
    }

    public void setMatrixId(Long matrixId) {
        this.matrixId = matrixId;
    }

    public List<IdNameDto> getUsers() {
        return users;
    }

    public void setUsers(List<IdNameDto> users) {
        this.users = users;
    }

    public Map<String, String[]> getRuleValues() {
        return ruleValues;
    }

    public void setRuleValues(Map<String, String[]> ruleValues) {
        this.ruleValues = ruleValues;
    }
}
