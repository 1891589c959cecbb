/*
 * Describes one column of an entity's Excel import/export template. It records which entity and
 * field the column maps to, an optional relation code, the displayed column name, and per-column
 * flags for export, required, unique and read-only. Validation requires entityCode, fieldCode and
 * columnName to be non-blank. Most flags are 1/0 Integers that start as null. readOnly and
 * generateReferData are Booleans instead; readOnly defaults to false, while generateReferData
 * starts as null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

/**
 * @Description 实体excel列模板
 */
@Schema(title = "实体excel列模板")
public class EntityExcelColumnDto {

    @Schema(title = "实体编码")
    @NotBlank(message = "实体编码不能为空")
    private String entityCode;

    @Schema(title = "关联关系编码")
    private String relateCode;

    @Schema(title = "字段编码")
    @NotBlank(message = "字段编码不能为空")
    private String fieldCode;

    @Schema(title = "列索引(多个字段映射到同一列时使用)")
    @Hidden
    private Integer columnIndex;

    /**
     * Also hidden from the API docs. Like the other Integer flags, it uses 1 for yes and 0 for no.
     */
    @Schema(title = "是否复杂列:1是0否")
    @Hidden
    private Integer isMulti;

    /**
     * Required, yet unlike its neighbours it has no Schema title.
     */
    @NotBlank(message = "列名不能为空")
    private String columnName;

    @Schema(title = "列名备注")
    private String columnRemark;

    /**
     * The Integer flags accept any value; nothing here restricts them to 1 or 0, and null is
     * possible.
     */
    @Schema(title = "是否导出（针对导出:1是0否）")
    private Integer isExport;

    @Schema(title = "是否必填(针对导入):1是0否")
    private Integer isRequire;

    @Schema(title = "是否唯一字段，导入时更新判断:1是0否")
    private Integer isUnique;

    /**
     * Has no constraint, unlike columnName, and this class never relates the two names to each
     * other.
     */
    @Schema(title = "真实列名")
    private String realColumnName;

    @Schema(title = "是否只读取")
    private Boolean readOnly = false;

    /**
     * A boxed Boolean with no default, so a reader of this value must handle null as well as true
     * and false.
     */
    @Schema(title = "是否生成参照数据，关联字段使用")
    private Boolean generateReferData;

    public Boolean getGenerateReferData() {
        return generateReferData;
    }

    public void setGenerateReferData(Boolean generateReferData) {
        this.generateReferData = generateReferData;
    }

    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public Integer getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(Integer columnIndex) {
        this.columnIndex = columnIndex;
    }

    public Integer getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(Integer isMulti) {
        this.isMulti = isMulti;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnRemark() {
        return columnRemark;
    }

    public void setColumnRemark(String columnRemark) {
        this.columnRemark = columnRemark;
    }

    public Integer getIsExport() {
        return isExport;
    }

    public void setIsExport(Integer isExport) {
        this.isExport = isExport;
    }

    public Integer getIsRequire() {
        return isRequire;
    }

    public void setIsRequire(Integer isRequire) {
        this.isRequire = isRequire;
    }

    public Integer getIsUnique() {
        return isUnique;
    }

    public void setIsUnique(Integer isUnique) {
        this.isUnique = isUnique;
    }

    public String getRealColumnName() {
        return realColumnName;
    }

    public void setRealColumnName(String realColumnName) {
        this.realColumnName = realColumnName;
    }
}
