/*
 * Describes one search field of an entity selector: which field to query, how a relation-type
 * field is matched (relateQueryType and relateEntityFieldCode), the QueryOperatorType, and the
 * label, hint, default value and render options. It can also carry the column and search setup for
 * a modal dialog. Because dialogQueryFields is a list of this same class, query fields can nest to
 * any depth.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.QueryOperatorType;
import com.renrelin.mp.basic.data.api.metadata.RelateQueryType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class EntitySelectConfigQueryFieldDto {

    /**
     * No field here has a default value or a validation annotation, so every one may be null.
     */
    @Schema(title = "属性编码")
    private String fieldCode;

    /**
     * 关系类型属性，查询类型
     */
    @Schema(title = "关系类型属性查询类型")
    private RelateQueryType relateQueryType;

    /**
     * 关系类型属性关联实体查询属性编码
     */
    @Schema(title = "关系类型属性关联实体查询属性编码")
    private String relateEntityFieldCode;


    /**
     * 显示字段名称
     */
    @Schema(title = "显示查询字段名称")
    private String displayLabel;

    /**
     * 匹配逻辑
     */
    @Schema(title = "匹配逻辑")
    private QueryOperatorType operatorType;

    /**
     * 提示
     */
    @Schema(title = "提示")
    private String hintText;

    /**
     * 默认值
     */
    @Schema(title = "默认值")
    private String defaultValue;

    /**
     * 渲染配置
     */
    @Schema(title = "渲染配置")
    private String renderOptions;

    /**
     * 模态框列设置
     */
    @Schema(title = "模态框列设置")
    private List<EntitySelectConfigDisplayFieldDto> dialogDisplayFields;

    /**
     * 模态框搜索设置
     */
    @Schema(title = "模态框搜索设置")
    private List<EntitySelectConfigQueryFieldDto> dialogQueryFields;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public RelateQueryType getRelateQueryType() {
        return relateQueryType;
    }

    public void setRelateQueryType(RelateQueryType relateQueryType) {
        this.relateQueryType = relateQueryType;
    }

    public String getRelateEntityFieldCode() {
        return relateEntityFieldCode;
    }

    public void setRelateEntityFieldCode(String relateEntityFieldCode) {
        this.relateEntityFieldCode = relateEntityFieldCode;
    }

    public String getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(String displayLabel) {
        this.displayLabel = displayLabel;
    }

    public QueryOperatorType getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(QueryOperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * defaultValue is kept as a string whatever the queried field's type, and no conversion to
     * that type is done in this class.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRenderOptions() {
        return renderOptions;
    }

    public void setRenderOptions(String renderOptions) {
        this.renderOptions = renderOptions;
    }

    /**
     * dialogDisplayFields reuses EntitySelectConfigDisplayFieldDto, the same column type as the
     * selector's main display list.
     */
    public List<EntitySelectConfigDisplayFieldDto> getDialogDisplayFields() {
        return dialogDisplayFields;
    }

    public void setDialogDisplayFields(List<EntitySelectConfigDisplayFieldDto> dialogDisplayFields) {
        this.dialogDisplayFields = dialogDisplayFields;
    }

    /**
     * Each element is another EntitySelectConfigQueryFieldDto with its own dialog lists, so code
     * that walks this tree recursively has to stop at null or empty lists. This class sets no
     * depth limit and does not stop an instance from containing itself.
     */
    public List<EntitySelectConfigQueryFieldDto> getDialogQueryFields() {
        return dialogQueryFields;
    }

    public void setDialogQueryFields(List<EntitySelectConfigQueryFieldDto> dialogQueryFields) {
        this.dialogQueryFields = dialogQueryFields;
    }
}
