/*
 * Pairs one column name with its list of language values, so each translated column travels as a
 * single entry.
 */
package com.renrelin.mp.bbc.i18n.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title = "字段创建对象")
public class BusinessI18nColumnDto {

    @Schema(title = "字段名")
    private String columnName;

    @Schema(title = "字段多语言列表")
    private List<BusinessI18nValueDto> values;

    /**
     * Leaves both fields null until the setters are called.
     */
    public BusinessI18nColumnDto() {
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through here.
     */
    public BusinessI18nColumnDto(String columnName, List<BusinessI18nValueDto> values) {
        this.columnName = columnName;
        this.values = values;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List<BusinessI18nValueDto> getValues() {
        return values;
    }

    public void setValues(List<BusinessI18nValueDto> values) {
        this.values = values;
    }
}
