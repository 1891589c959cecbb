/*
 * Describes one column of an entity selector's result list: which field to show, its label, width,
 * render mode and options, and a hint. EntitySelectConfigDto uses it for displayFields and
 * EntitySelectConfigQueryFieldDto for dialogDisplayFields, and the class only moves values in and
 * out through getters and setters.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class EntitySelectConfigDisplayFieldDto {
    /**
     * No field here has a default or a constraint, so any of them, fieldCode included, may be null
     * when the object arrives.
     */
    @Schema(title = "属性编码")
    private String fieldCode;

    /**
     * 关系类型属性关联实体属性编码
     */
    @Schema(title = "关系类型属性关联实体属性编码")
    private String relateEntityFieldCode;

    /**
     * 显示字段名称
     */
    @Schema(title = "列名称")
    private String displayLabel;

    /**
     * 字段宽度
     */
    @Schema(title = "列宽")
    private String cellWidth;

    /**
     * 渲染模式
     */
    @Schema(title = "渲染模式")
    private String renderMode;

    /**
     * 渲染配置
     */
    @Schema(title = "渲染配置")
    private String renderOptions;

    /**
     * 提示
     */
    @Schema(title = "提示")
    private String hintText;

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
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

    /**
     * cellWidth is stored as free text rather than a number, so no unit or range is checked here.
     */
    public String getCellWidth() {
        return cellWidth;
    }

    public void setCellWidth(String cellWidth) {
        this.cellWidth = cellWidth;
    }

    public String getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(String renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * renderOptions is passed through unchanged as an opaque string and is not parsed in this
     * class.
     */
    public String getRenderOptions() {
        return renderOptions;
    }

    public void setRenderOptions(String renderOptions) {
        this.renderOptions = renderOptions;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
