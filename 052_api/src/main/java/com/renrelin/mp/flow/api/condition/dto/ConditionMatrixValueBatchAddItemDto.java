/*
 * One row in a batch import, shaped like the single add request without the matrix ID, which the
 * enclosing batch supplies. Its constraints are checked only when reached through the batch's
 * Valid items field.
 */
package com.renrelin.mp.flow.api.condition.dto;

import com.renrelin.mp.flow.api.common.dto.IdNameDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.util.List;
import java.util.Map;

public class ConditionMatrixValueBatchAddItemDto {
    @NotEmpty
    @Schema(title = "对应用户")
    private List<IdNameDto> users;
    /**
     * Example: a BETWEEN rule coded amount maps to two strings such as 10 and 20, while every
     * other kind of rule maps to one string.
     */
    @NotEmpty
    @Schema(title = "条件值", description = "键为条件编码, 值为条件值(BETWEEN条件传长度为2的数组, 其他条件传长度为1的数组)")
    private Map<String, String[]> ruleValues;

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
