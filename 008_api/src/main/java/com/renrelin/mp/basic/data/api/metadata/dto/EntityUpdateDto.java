/*
 * Carries the input for editing an entity: everything inherited from EntityDto, plus a required
 * version string and an optional list of rule-expression edits.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.rule.dto.req.RuleExpressionUpdateReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * 实体编辑参数
 */
@Schema(title = "实体编辑参数")
public class EntityUpdateDto extends EntityDto {
    /**
     * 版本
     */
    @Schema(title = "版本")
    @NotNull
    private String version;

    /**
     * 实体规则表达式
     */
    @Schema(title = "实体规则表达式")
    private List<RuleExpressionUpdateReqDto> ruleExpressions;

    /**
     * Bean validation rejects a null version through the field's NotNull constraint, but an empty
     * or whitespace-only string still passes.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The field is never initialized, so this returns null when the request sends no rule
     * expressions.
     */
    public List<RuleExpressionUpdateReqDto> getRuleExpressions() {
        return ruleExpressions;
    }

    public void setRuleExpressions(List<RuleExpressionUpdateReqDto> ruleExpressions) {
        this.ruleExpressions = ruleExpressions;
    }
}
