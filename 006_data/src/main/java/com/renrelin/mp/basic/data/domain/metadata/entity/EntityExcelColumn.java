/*
 * Maps one tenant-scoped, logically deleted row of bd_entity_excel_column, a single column of an
 * Excel template. The row is linked to its template by entityExcelId and to an entity field by
 * entityCode, relateCode and fieldCode, and it has a position and several Integer flags.
 * getRealColumnName derives the header text for the column, and toDetail copies the row into a
 * DTO.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityExcelColumnDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.LogicDelete;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

import org.apache.commons.lang3.StringUtils;

@Table(name = "bd_entity_excel_column")
@LogicDelete
public class EntityExcelColumn extends BusinessEntityWithTenant {

    private Long entityExcelId;

    private String entityCode;

    private String relateCode;

    private String fieldCode;

    private Integer columnIndex;

    private Integer isMulti;

    private String columnName;

    private String columnRemark;

    private Integer isExport;

    /**
     * Only getRealColumnName reads this value, and the value 1 adds the required marker there. It
     * must be non-null at that point, because the comparison with 1 unboxes it.
     */
    private Integer isRequire;

    private Integer isUnique;

    public Long getEntityExcelId() {
        return entityExcelId;
    }

    public void setEntityExcelId(Long entityExcelId) {
        this.entityExcelId = entityExcelId;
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

    /**
     * Builds the header as an optional "*", then columnName, then an optional "(remark)". For
     * example, isRequire 1, columnName "Qty" and columnRemark "pcs" give "*Qty(pcs)", while
     * isRequire 0 with a blank remark gives just "Qty". StringBuilder appends a null columnName as
     * the text "null".
     */
    public String getRealColumnName() {
        StringBuilder realColumnName = new StringBuilder();
        if (isRequire == 1) realColumnName.append("*");
        realColumnName.append(getColumnName());
        // Leaves out blank remarks, including whitespace-only ones, so no empty "()" appears.
        if (StringUtils.isNotBlank(getColumnRemark())) {
            realColumnName.append("(").append(getColumnRemark()).append(")");
        }
        return realColumnName.toString();
    }

    /**
     * Copies matching properties into a new EntityExcelColumnDto through the project's BeanUtils;
     * unlike EntityExcel, no id is set afterwards.
     */
    public EntityExcelColumnDto toDetail() {
        return BeanUtils.copyProperties(new EntityExcelColumnDto(), this);
    }

}
