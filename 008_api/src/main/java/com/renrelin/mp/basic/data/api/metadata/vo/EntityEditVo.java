/*
 * Extends the entity view with what an editor needs in one payload: an edit version string plus
 * the entity's fields, field groups, relations and rule expression list. Every list starts null,
 * not empty, and each setter keeps the given list reference itself, so callers must null-check
 * before iterating. The fields and expressions lists have the element types that
 * EntityExcelDetailRespDto.refreshExpressionAndRuleConfig takes.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.rule.dto.resp.RuleExpressionListRespDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 实体
 */
@Schema(title = "实体编辑视图")
public class EntityEditVo extends EntityVo {


    @Schema(title = "编辑版本号")
    private String editVersion;

    @Schema(title = "字段")
    private List<EntityFieldVo> fields;

    @Schema(title = "属性组")
    private List<EntityFieldGroupVo> fieldGroups;

    @Schema(title = "实体关联")
    private List<EntityRelateVo> relates;

    @Schema(title = "规则表达式列表")
    private List<RuleExpressionListRespDto> expressions;

    public String getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(String editVersion) {
        this.editVersion = editVersion;
    }

    /**
     * Returns the stored reference, so changes made through it alter this object.
     */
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
