/*
 * Mutable bean holding the settings of one category property: name, code, data type, length and
 * scale, default value, whether it may be empty, enum and dictionary configuration, form widget,
 * query flag, value and validation scripts, and an i18n switch. Apart from plain getters and
 * setters, two methods derive values. enableEnum reads allowEnum null-safely, and
 * getActualDictCode strips anything from the first colon in dictCode onward. allowEmpty starts as
 * true and allowEnum starts as ALLOW_ENUM_NO, so a freshly built instance allows empty values and
 * reports enums as disabled.
 */
package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.basic.data.api.metadata.ValidateScript;
import com.renrelin.mp.basic.data.api.metadata.ValueScript;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.entity.common.constants.EntityConstant;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CategoryPropertyCacheDto {
    private String name;
    private String code;
    private DataType dataType;
    private Integer dataLength;
    private String defaultValue;
    /**
     * Starts as true, but the setter accepts null, so callers that unbox this Boolean must handle
     * null.
     */
    private Boolean allowEmpty = true;
    private Integer dataScale;
    /**
     * Starts at 0, so enableEnum returns false until a code above 0 is set.
     */
    private Integer allowEnum = EntityConstant.ALLOW_ENUM_NO;
    private List<EntityFieldEnumDto> enumsConfig;
    private String dictCode;
    private String formWidgetType;
    private String formWidgetConfig;
    private Boolean queryFieldFlag;
    private ValueScript valueScript;
    private ValidateScript validateScript;


    /**
     * 是否启用多语言字段
     */
    private Boolean enableI18n;


    public Boolean getEnableI18n() {
        return enableI18n;
    }


    public void setEnableI18n(Boolean enableI18n) {
        this.enableI18n = enableI18n;
    }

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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Boolean getAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(Boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public Integer getDataScale() {
        return dataScale;
    }

    public void setDataScale(Integer dataScale) {
        this.dataScale = dataScale;
    }

    public Integer getAllowEnum() {
        return allowEnum;
    }

    public void setAllowEnum(Integer allowEnum) {
        this.allowEnum = allowEnum;
    }

    public List<EntityFieldEnumDto> getEnumsConfig() {
        return enumsConfig;
    }

    public void setEnumsConfig(List<EntityFieldEnumDto> enumsConfig) {
        this.enumsConfig = enumsConfig;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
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

    public Boolean getQueryFieldFlag() {
        return queryFieldFlag;
    }

    public void setQueryFieldFlag(Boolean queryFieldFlag) {
        this.queryFieldFlag = queryFieldFlag;
    }

    public ValueScript getValueScript() {
        return valueScript;
    }

    public void setValueScript(ValueScript valueScript) {
        this.valueScript = valueScript;
    }

    public ValidateScript getValidateScript() {
        return validateScript;
    }

    public void setValidateScript(ValidateScript validateScript) {
        this.validateScript = validateScript;
    }

    /**
     * Returns false for null, for 0 and for any negative value; it returns true for 1, 2 or 3,
     * which covers simple enums, dictionaries and entities alike.
     */
    public boolean enableEnum() {
        return getAllowEnum() != null && getAllowEnum() > EntityConstant.ALLOW_ENUM_NO;
    }

    /**
     * Returns null or blank input unchanged. Otherwise it keeps the text before the first colon:
     * "gender:x" gives "gender" and "abc:" gives "abc". ":abc" gives an empty string, because
     * split produces an empty first element when the string starts with the delimiter.
     */
    public String getActualDictCode(){
        if (StringUtils.isBlank(dictCode)) {
            return dictCode;
        }
        return dictCode.contains(":") ? dictCode.split(":")[0] : dictCode;
    }
}
