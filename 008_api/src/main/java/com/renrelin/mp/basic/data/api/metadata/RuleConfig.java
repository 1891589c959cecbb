/*
 * Holds which validation rules to fire. checkAllRules starts at true, and enabledRuleList names
 * specific rules as RuleInfo entries whose id, code and name are required when bean validation
 * runs.
 */
package com.renrelin.mp.basic.data.api.metadata;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

@Schema(title = "校验规则配置")
public class RuleConfig {
    @Schema(title = "是否触发所有校验规则")
    private Boolean checkAllRules = true;

    @Schema(title = "可触发的校验规则列表")
    @Valid
    private List<RuleInfo> enabledRuleList;

    /**
     * One enabled rule, identified by its id together with its code and display name.
     */
    public static class RuleInfo {
        @NotNull
        private Long id;

        @NotBlank
        private String ruleCode;

        @NotBlank
        private String ruleName;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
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
    }

    public List<RuleInfo> getEnabledRuleList() {
        return enabledRuleList;
    }

    public void setEnabledRuleList(List<RuleInfo> enabledRuleList) {
        this.enabledRuleList = enabledRuleList;
    }

    public Boolean getCheckAllRules() {
        return checkAllRules;
    }

    public void setCheckAllRules(Boolean checkAllRules) {
        this.checkAllRules = checkAllRules;
    }
}
