/*
 * Holds the definition of one entity field as a mutable bean: its storage shape (column, type,
 * length, scale), behaviour flags, default value, enum or dictionary source, relation settings and
 * a computed expression. Callers fill it through the no-argument constructor and setters, and read
 * it through getters that return the stored values directly. Three methods derive answers from
 * several fields: getActualDictCode strips a colon suffix from the dictionary code,
 * needExecuteExpression decides whether an expression must be evaluated for this field, and
 * enableEnum turns the integer allowEnum setting into a yes or no answer. No state is shared
 * between instances.
 */
package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.basic.data.api.metadata.DefaultValueType;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.RelateBindType;
import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityDatasetConfigDto;
import com.renrelin.mp.entity.common.constants.EntityConstant;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class EntityFieldDto {

    private String name;

    private String code;

    private String realColName;

    private String dataType;

    private Integer dataLength;

    private Integer dataScale;

    private String defaultValue;

    private DefaultValueType defaultValueType;

    private Boolean allowEmpty;

    private Boolean permissionFlag;

    private Boolean desensitizationFlag;

    private Boolean encryptFlag;

    private Boolean extendFlag;

    private Boolean langFlag;

    private Boolean nameField;

    private Boolean allowAdd;

    private Boolean allowEdit;

    /**
     * logChange and logDetail start as false rather than null, so code that unboxes getLogChange()
     * or getLogDetail() on an instance where these were never set gets false instead of a
     * NullPointerException; calling the setter with null removes that protection.
     */
    private Boolean logChange = false;

    private Boolean logDetail = false;

    private Boolean uniqueField;

    private String fieldDefineType;

    private Boolean codeFlag;

    /**
     * allowEnum starts at 0. enableEnum counts only values strictly greater than
     * EntityConstant.ALLOW_ENUM_NO as enabled, so whether this starting value enables enums
     * depends on that constant.
     */
    private Integer allowEnum = 0;

    /**
     * May hold a colon-separated suffix after the dictionary code; getActualDictCode returns only
     * the part before the first colon, while getDictCode returns the raw value.
     */
    private String dictCode;

    /**
     * The setter stores the caller's list and the getter hands back that same list, so changes
     * made through either reference are seen by both.
     */
    private List<EntityFieldEnumDto> enumsConfig;

    /** 字典分类code */
    private String categoryCode;

    /**
     * needExecuteExpression checks this against COMPUTE_EXPRESSION (to evaluate expression) and
     * BASIC (to evaluate an expression-type default value); other property types never need
     * evaluation there.
     */
    private FieldPropertyType fieldPropertyType;

    private RelateType relateType;

    private RelateBindType relateBindType;

    private String relateEntityCode;

    private Long relateId;

    private String relateConfig;

    private String filterConfig;

    private Integer relateDeleteType;

    /**
     * Evaluated only when fieldPropertyType is COMPUTE_EXPRESSION and the text is not blank; for
     * BASIC fields the expression comes from defaultValue instead.
     */
    private String expression;

    /**
     * 实体配置信息（主要用于动态数据集）
     */
    private EntityDatasetConfigDto entityDatasetConfig;

    /**
     * 字段所属的分组
     */
    private String groupCode;

    public EntityDatasetConfigDto getEntityDatasetConfig() {
        return entityDatasetConfig;
    }

    public void setEntityDatasetConfig(EntityDatasetConfigDto entityDatasetConfig) {
        this.entityDatasetConfig = entityDatasetConfig;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public EntityFieldDto() {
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

    public String getRealColName() {
        return realColName;
    }

    public void setRealColName(String realColName) {
        this.realColName = realColName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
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

    public Boolean getPermissionFlag() {
        return permissionFlag;
    }

    public void setPermissionFlag(Boolean permissionFlag) {
        this.permissionFlag = permissionFlag;
    }

    public Boolean getDesensitizationFlag() {
        return desensitizationFlag;
    }

    public void setDesensitizationFlag(Boolean desensitizationFlag) {
        this.desensitizationFlag = desensitizationFlag;
    }

    public Boolean getEncryptFlag() {
        return encryptFlag;
    }

    public void setEncryptFlag(Boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public Boolean getExtendFlag() {
        return extendFlag;
    }

    public void setExtendFlag(Boolean extendFlag) {
        this.extendFlag = extendFlag;
    }

    public Boolean getLangFlag() {
        return langFlag;
    }

    public void setLangFlag(Boolean langFlag) {
        this.langFlag = langFlag;
    }

    public Boolean getNameField() {
        return nameField;
    }

    public void setNameField(Boolean nameField) {
        this.nameField = nameField;
    }

    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    public Boolean getAllowEdit() {
        return allowEdit;
    }

    public void setAllowEdit(Boolean allowEdit) {
        this.allowEdit = allowEdit;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public Boolean getLogDetail() {
        return logDetail;
    }

    public void setLogDetail(Boolean logDetail) {
        this.logDetail = logDetail;
    }

    public Boolean getUniqueField() {
        return uniqueField;
    }

    public void setUniqueField(Boolean uniqueField) {
        this.uniqueField = uniqueField;
    }

    public String getFieldDefineType() {
        return fieldDefineType;
    }

    public void setFieldDefineType(String fieldDefineType) {
        this.fieldDefineType = fieldDefineType;
    }

    public Boolean getCodeFlag() {
        return codeFlag;
    }

    public void setCodeFlag(Boolean codeFlag) {
        this.codeFlag = codeFlag;
    }

    public Integer getAllowEnum() {
        return allowEnum;
    }

    public void setAllowEnum(Integer allowEnum) {
        this.allowEnum = allowEnum;
    }

    /**
     * Returns null, empty or whitespace-only codes unchanged. Otherwise it cuts at the first
     * colon, for example "dept:2" gives "dept" and "a:b:c" gives "a", and a code without a colon
     * is returned as is.
     */
    public String getActualDictCode(){
        // The blank check comes first so that contains and split are never called on a null
        // dictCode.
        if(StringUtils.isBlank(dictCode)){
            return dictCode;
        }
        return dictCode.contains(":") ? dictCode.split(":")[0] : dictCode;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public List<EntityFieldEnumDto> getEnumsConfig() {
        return enumsConfig;
    }

    public void setEnumsConfig(List<EntityFieldEnumDto> enumsConfig) {
        this.enumsConfig = enumsConfig;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public FieldPropertyType getFieldPropertyType() {
        return fieldPropertyType;
    }

    public void setFieldPropertyType(FieldPropertyType fieldPropertyType) {
        this.fieldPropertyType = fieldPropertyType;
    }

    public RelateType getRelateType() {
        return relateType;
    }

    public void setRelateType(RelateType relateType) {
        this.relateType = relateType;
    }

    public RelateBindType getRelateBindType() {
        return relateBindType;
    }

    public void setRelateBindType(RelateBindType relateBindType) {
        this.relateBindType = relateBindType;
    }

    public String getRelateEntityCode() {
        return relateEntityCode;
    }

    public void setRelateEntityCode(String relateEntityCode) {
        this.relateEntityCode = relateEntityCode;
    }

    public Long getRelateId() {
        return relateId;
    }

    public void setRelateId(Long relateId) {
        this.relateId = relateId;
    }

    public String getRelateConfig() {
        return relateConfig;
    }

    public void setRelateConfig(String relateConfig) {
        this.relateConfig = relateConfig;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(String filterConfig) {
        this.filterConfig = filterConfig;
    }

    public Integer getRelateDeleteType() {
        return relateDeleteType;
    }

    public void setRelateDeleteType(Integer relateDeleteType) {
        this.relateDeleteType = relateDeleteType;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public DefaultValueType getDefaultValueType() {
        return defaultValueType;
    }

    public void setDefaultValueType(DefaultValueType defaultValueType) {
        this.defaultValueType = defaultValueType;
    }

    /**
     * True in two cases: a COMPUTE_EXPRESSION field with a non-blank expression, or a BASIC field
     * whose non-blank defaultValue has type EXPRESSION. For example, BASIC with defaultValue "x"
     * and type EXPRESSION gives true, and a COMPUTE_EXPRESSION field with a blank expression gives
     * false even if it has an expression-type default. A null property type or default type yields
     * false without error, because == and EXPRESSION.equals(...) both accept null.
     */
    public boolean needExecuteExpression(){
        return (StringUtils.isNotBlank(getExpression()) && FieldPropertyType.COMPUTE_EXPRESSION == getFieldPropertyType())
                || (StringUtils.isNotBlank(getDefaultValue()) && FieldPropertyType.BASIC == getFieldPropertyType()
                && DefaultValueType.EXPRESSION.equals(getDefaultValueType()));
    }

    /**
     * The null check comes before the comparison because comparing a null Integer with > would
     * unbox it and throw a NullPointerException; null therefore means disabled.
     */
    public boolean enableEnum(){
        return this.getAllowEnum() != null && this.getAllowEnum() > EntityConstant.ALLOW_ENUM_NO;
    }


}
