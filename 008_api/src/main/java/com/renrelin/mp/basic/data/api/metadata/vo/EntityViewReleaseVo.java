/*
 * Shows one entity version as viewed: the EntityVo base plus where the entity came from, the
 * version strings on offer, its fields, field groups, relations and rule expressions. Each part is
 * a separate list set by the caller through plain setters; nothing here links them or checks that
 * they agree. EntityViewReleaseFullVo uses this type for both the main entity and its related
 * entities.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * @description: 实体查看版本视图
 */
@Schema(title = "实体查看版本视图")
public class EntityViewReleaseVo extends EntityVo {

    /**
     * Source type and source id together say where this entity came from; both stay null when
     * unset.
     */
    @Schema(title = "来源类型")
    private String sourceType;
    @Schema(title = "来源Id")
    private Long sourceId;
    /**
     * Version identifiers as plain strings, in whatever order the caller supplies them.
     */
    @Schema(title = "版本列表")
    private List<String> versionList;
    @Schema(title = "字段")
    private List<EntityFieldVo> fields;
    @Schema(title = "字段")
    private List<EntityFieldGroupVo> fieldGroups;
    @Schema(title = "实体关联")
    private List<EntityRelateVo> relates;
    /**
     * Rule expressions use the response DTO from the rule API.
     */
    @Schema(title = "规则表达式列表")
    private List<RuleExpressionListRespDto> expressions;

    public EntityViewReleaseVo() {}

    public List<String> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<String> versionList) {
        this.versionList = versionList;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public List<EntityFieldVo> getFields() {
        return fields;
    }

    public void setFields(List<EntityFieldVo> fields) {
        this.fields = fields;
    }

    public List<EntityFieldGroupVo> getFieldGroups() {
        return fieldGroups;
    }

    public void setFieldGroups(List<EntityFieldGroupVo> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    public List<EntityRelateVo> getRelates() {
        return relates;
    }

    public void setRelates(List<EntityRelateVo> relates) {
        this.relates = relates;
    }

    public List<RuleExpressionListRespDto> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<RuleExpressionListRespDto> expressions) {
        this.expressions = expressions;
    }
}
