/*
 * Inherits every create field and constraint, and adds two things: the required ID of the matrix
 * to change and an opt-in flag that forces changes to rule types.
 */
package com.renrelin.mp.flow.api.condition.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

public class ConditionMatrixModifyDto extends ConditionMatrixCreateDto {
    @NotNull
    @Schema(title = "ID")
    private Long id;
    /**
     * A primitive defaulting to false, so the check stays on unless a caller sets the flag.
     */
    @Schema(title = "忽略规则修改校验", description = "设置为true可以强制修改已有配置值数据的规则值类型与条件类型")
    private boolean skipRuleModifyCheck = false;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isSkipRuleModifyCheck() {
        return skipRuleModifyCheck;
    }

    public void setSkipRuleModifyCheck(boolean skipRuleModifyCheck) {
        this.skipRuleModifyCheck = skipRuleModifyCheck;
    }
}
