/*
 * Describes one field of an API entity for display and editing: names and codes, data type with
 * length and scale, nullability, whether it is the name field, enum settings and form widget
 * settings. It holds data only; every accessor reads or writes one field directly, and apart from
 * allowEnum every field starts null.
 */
package com.renrelin.mp.bbc.api.api.vo;

import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class ApiEntityFieldVo {
    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String code;
    /**
     * realCode is kept apart from code; nothing here keeps the two equal or derives one from the
     * other.
     */
    @Schema(title = "实际字段编码")
    private String realCode;
    @Schema(title = "数据类型")
    private DataType dataType;
    /**
     * Length and scale are boxed and null until set; this class does not check that scale fits
     * within length or that either is non-negative.
     */
    @Schema(title = "数据长度")
    private Integer dataLength;
    @Schema(title = "数据小数位")
    private Integer dataScale;
    /**
     * allowEmpty and nameField are boxed Booleans, so null is possible besides true and false.
     */
    @Schema(title = "允许为空")
    private Boolean allowEmpty;
    @Schema(title = "是否名称字段")
    private Boolean nameField;
    /**
     * Defaults to 0 so a new instance reports no enum config; setAllowEnum(null) clears that to
     * null, and values outside the listed range are stored unchecked.
     */
    @Schema(title = "开启枚举配置, 0: 无, 1: 设置枚举, 2: 引用数据字典, 3：引用元数据")
    private Integer allowEnum = 0;
    /**
     * dictCode and enumsConfig are plain fields; nothing here ties either of them to the allowEnum
     * value.
     */
    @Schema(title = "枚举数据字典编码")
    private String dictCode;
    @Schema(title = "枚举项配置")
    private List<ApiEntityFieldEnumDto> enumsConfig;
    @Schema(title = "描述")
    private String description;

    @Schema(title = "表单控件类型")
    private String formWidgetType;
    /**
     * Widget config is kept as an opaque string and is not parsed here.
     */
    @Schema(title = "表单控件配置")
    private String formWidgetConfig;
    @Schema(title = "字段属性类型")
    private String fieldPropertyType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRealCode() {
        return realCode;
    }

    public void setRealCode(String realCode) {
        this.realCode = realCode;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public Integer getDataLength() {
        return dataLength;
    }

    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }

    public Integer getDataScale() {
        return dataScale;
    }

    public void setDataScale(Integer dataScale) {
        this.dataScale = dataScale;
    }

    public Boolean getAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(Boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public Boolean getNameField() {
        return nameField;
    }

    public void setNameField(Boolean nameField) {
        this.nameField = nameField;
    }

    public Integer getAllowEnum() {
        return allowEnum;
    }

    public void setAllowEnum(Integer allowEnum) {
        this.allowEnum = allowEnum;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    /**
     * Returns the list held, not a copy; it is null unless setEnumsConfig was called.
     */
    public List<ApiEntityFieldEnumDto> getEnumsConfig() {
        return enumsConfig;
    }

    public void setEnumsConfig(List<ApiEntityFieldEnumDto> enumsConfig) {
        this.enumsConfig = enumsConfig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFormWidgetType() {
        return formWidgetType;
    }

    public void setFormWidgetType(String formWidgetType) {
        this.formWidgetType = formWidgetType;
    }

    public String getFormWidgetConfig() {
        return formWidgetConfig;
    }

    public void setFormWidgetConfig(String formWidgetConfig) {
        this.formWidgetConfig = formWidgetConfig;
    }

    public String getFieldPropertyType() {
        return fieldPropertyType;
    }

    public void setFieldPropertyType(String fieldPropertyType) {
        this.fieldPropertyType = fieldPropertyType;
    }
}
