/*
 * Carries one property value identified by its code, together with the display text of the chosen
 * enum item and a list of per-language values. The two-argument constructor sets only the code and
 * the value, leaving enumDisplayValue and i18nValues null.
 */
package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.bbc.i18n.api.dto.BusinessI18nValueDto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.List;

public class CategoryPropertyValItem {

    @NotNull
    private String code;
    /**
     * Typed as Object, so the value can be of any type and readers must cast or check its type.
     */
    private Object val;
    /**
     * 枚举显示名称
     */
    private String enumDisplayValue;
    @Schema(title = "字段多语言列表")
    private List<BusinessI18nValueDto> i18nValues;

    public CategoryPropertyValItem() {
    }

    public CategoryPropertyValItem(String code, Object val) {
        this.code = code;
        this.val = val;
    }

    public List<BusinessI18nValueDto> getI18nValues() {
        return i18nValues;
    }

    public void setI18nValues(List<BusinessI18nValueDto> i18nValues) {
        this.i18nValues = i18nValues;
    }

    public String getEnumDisplayValue() {
        return enumDisplayValue;
    }

    public void setEnumDisplayValue(String enumDisplayValue) {
        this.enumDisplayValue = enumDisplayValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getVal() {
        return val;
    }

    public void setVal(Object val) {
        this.val = val;
    }
}
