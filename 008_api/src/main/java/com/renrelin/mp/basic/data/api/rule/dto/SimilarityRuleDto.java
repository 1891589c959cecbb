/*
 * Groups an on/off switch, a percentage threshold and the list of weighted fields that a
 * similarity check reads.
 */
package com.renrelin.mp.basic.data.api.rule.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.List;

/**
 * 实体数据查重规则：按字段权重计算相似度，达到阈值视为相似。
 */
@Schema(title = "相似度规则")
public class SimilarityRuleDto {

    @Schema(title = "是否启用")
    private Boolean enabled;

    @Schema(title = "相似度阈值（百分比）")
    private Integer threshold;

    @Schema(title = "参与比较的字段")
    @Valid
    private List<SimilarityRuleField> fields;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public List<SimilarityRuleField> getFields() {
        return fields;
    }

    public void setFields(List<SimilarityRuleField> fields) {
        this.fields = fields;
    }
}
