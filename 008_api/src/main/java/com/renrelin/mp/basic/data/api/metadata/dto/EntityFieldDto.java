/*
 * Describes one attribute of a metadata entity: its name and code, column, data type and size,
 * default value, behaviour flags, enum source, relation to another entity, computed expression and
 * group. The fields are plain state read and written through getters and setters. Bean Validation
 * marks sit on name, code and dataType, and each field has a Schema title for API docs. The no-arg
 * constructor leaves every field at its initializer value, while the long constructor fills the
 * basic settings for preset fields. getActualDictCode is the only derived value: it trims dictCode
 * at a colon.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.DefaultValueType;
import com.renrelin.mp.basic.data.api.metadata.FieldDefineType;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.RelateBindType;
import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Schema(title = "实体属性")
public class EntityFieldDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "编码")
    @NotBlank
    private String code;

    /**
     * Optional and unvalidated, and held apart from code, so nothing here ties the column name to
     * the attribute code.
     */
    @Schema(title = "数据库列名")
    private String realColName;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "数据类型")
    @NotNull
    private DataType dataType;

    /**
     * dataLength and dataScale are nullable Integers with no range check, so zero, negative or
     * missing values are not rejected by this class.
     */
    @Schema(title = "数据长度/精度")
    private Integer dataLength;

    @Schema(title = "数据小数位")
    private Integer dataScale;

    /**
     * Always held as text whatever dataType is. defaultValueType beside it is null unless set, and
     * neither is checked against the data type here.
     */
    @Schema(title = "默认值")
    private String defaultValue;

    @Schema(title = "默认值类型")
    private DefaultValueType defaultValueType;

    /**
     * Flags without an initializer, like this one, start as null rather than false; unboxing such
     * a value into a boolean throws a NullPointerException, so callers must allow for null.
     */
    @Schema(title = "是否参与权限运算")
    private Boolean permissionFlag;

    @Schema(title = "允许为空")
    private Boolean allowEmpty;

    @Schema(title = "是否脱敏")
    private Boolean desensitizationFlag;

    @Schema(title = "是否加密")
    private Boolean encryptFlag;

    @Schema(title = "是否扩展字段")
    private Boolean extendFlag;

    /**
     * From here on most flags have initializers. langFlag, nameField, logChange, logDetail and
     * uniqueField start false, and allowAdd and allowEdit start true, so a DTO built with the
     * no-arg constructor already has these values.
     */
    @Schema(title = "是否多语言")
    private Boolean langFlag = false;

    @Schema(title = "是否编码")
    private Boolean codeFlag;

    @Schema(title = "字段定义类型, 标识是否系统字段")
    private FieldDefineType fieldDefineType;

    @Schema(title = "是否名称字段")
    private Boolean nameField = false;

    @Schema(title = "允许新增数据时给字段赋值")
    private Boolean allowAdd = true;

    @Schema(title = "允许修改数据时给字段赋值")
    private Boolean allowEdit = true;

    @Schema(title = "开启字段变动记录")
    private Boolean logChange = false;

    @Schema(title = "开启字段详情记录")
    private Boolean logDetail = false;

    @Schema(title = "字段值唯一")
    private Boolean uniqueField = false;

    /**
     * Starts at 0, so a new attribute has no enum setup until the value is changed. The schema
     * title gives meanings for 0 to 3, but this plain Integer accepts any number.
     */
    @Schema(title = "开启枚举配置, 0: 无, 1: 设置枚举, 2: 引用数据字典, 3：引用元数据")
    private Integer allowEnum = 0;

    /**
     * May carry a suffix after a colon; read the bare code through getActualDictCode rather than
     * this raw value.
     */
    @Schema(title = "枚举数据字典编码")
    private String dictCode;

    /**
     * Null unless set; the getter hands back this same list rather than a copy.
     */
    @Schema(title = "枚举项配置")
    private List<EntityFieldEnumDto> enumsConfig;

    @Schema(title = "分类编码")
    private String categoryCode;

    /**
     * Defaults to BASIC, so only attributes of another kind need this set explicitly.
     */
    @Schema(title = "字段属性类型")
    private FieldPropertyType fieldPropertyType = FieldPropertyType.BASIC;

    /**
     * The relate fields that follow are all optional and null unless set, and nothing in this
     * class requires them to be filled in together.
     */
    @Schema(title = "关联类型")
    private RelateType relateType;

    @Schema(title = "关联绑定类型")
    private RelateBindType relateBindType;

    @Schema(title = "关联实体编码")
    private String relateEntityCode;

    @Schema(title = "关联关系主键")
    private Long relateId;

    @Schema(title = "关联关系编码")
    private String relateCode;

    /**
     * Kept as a raw JSON string; it is not parsed or checked in this class.
     */
    @Schema(title = "关联配置（json字符串，前端可以提交用于回显的冗余字段）")
    private String relateConfig;

    @Schema(title = "过滤条件")
    private String filterConfig;

    @Schema(title = "存在关系时是否允许删除")
    private Boolean enableDeleteWhenRelate;

    /**
     * Plain text that is stored as given; nothing here parses it or ties it to fieldPropertyType.
     */
    @Schema(title = "表达式，当fieldPropertyType为计算表达式时，此处填写表达式")
    private String expression;

    /**
     * A nested object that stays null unless set.
     */
    @Schema(title = "字段下拉元数据配置")
    private EntityDatasetConfigDto entityDatasetConfig;

    /**
     * Refers to a group by its code; nothing here checks that such a group exists.
     */
    @Schema(title = "所属属性组编码")
    private String groupCode;

    /**
     * Needed because declaring the long constructor removes Java's implicit no-arg constructor;
     * field initializers still run here, so allowEnum is 0 and fieldPropertyType is BASIC.
     */
    public EntityFieldDto() {
    }

    /**
     * 系统预置字段用：给出定义字段所需的全部基本配置。
     */
    public EntityFieldDto(String name, String code, String description, DataType dataType, Integer dataLength,
                          Integer dataScale, String defaultValue, Boolean allowEmpty, Boolean permissionFlag,
                          Boolean desensitizationFlag, Boolean encryptFlag, Boolean extendFlag,
                          Boolean langFlag, Boolean codeFlag, FieldDefineType fieldDefineType,
                          Boolean nameField, Boolean allowAdd, Boolean allowEdit, Boolean logChange,
                          Boolean logDetail, Boolean uniqueField) {
        // Only these settings are assigned. realColName, defaultValueType, dictCode, enum, relate,
        // expression and group fields keep their initializer value or null. Passing null for
        // langFlag, nameField, allowAdd and the other flags replaces their defaults with null,
        // because these assignments run after the initializers.
        this.name = name;
        this.code = code;
        this.description = description;
        this.dataType = dataType;
        this.dataLength = dataLength;
        this.dataScale = dataScale;
        this.defaultValue = defaultValue;
        this.allowEmpty = allowEmpty;
        this.permissionFlag = permissionFlag;
        this.desensitizationFlag = desensitizationFlag;
        this.encryptFlag = encryptFlag;
        this.extendFlag = extendFlag;
        this.langFlag = langFlag;
        this.codeFlag = codeFlag;
        this.fieldDefineType = fieldDefineType;
        this.nameField = nameField;
        this.allowAdd = allowAdd;
        this.allowEdit = allowEdit;
        this.logChange = logChange;
        this.logDetail = logDetail;
        this.uniqueField = uniqueField;
    }

    /**
     * dictCode 中第一个冒号之前的部分，如 "a:b" 得 "a"；没有冒号时原样返回，空值原样返回。
     */
    public String getActualDictCode() {
        // null, "" and whitespace-only codes come back unchanged, so the split below never sees
        // them.
        if (StringUtils.isBlank(dictCode)) {
            return dictCode;
        }
        // The colon is a plain character in split's regex, so "dict:x:y" splits into three parts
        // and yields "dict"; a code with no colon is returned as it is.
        return dictCode.contains(":") ? dictCode.split(":")[0] : dictCode;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public DefaultValueType getDefaultValueType() {
        return defaultValueType;
    }

    public void setDefaultValueType(DefaultValueType defaultValueType) {
        this.defaultValueType = defaultValueType;
    }

    public Boolean getPermissionFlag() {
        return permissionFlag;
    }

    public void setPermissionFlag(Boolean permissionFlag) {
        this.permissionFlag = permissionFlag;
    }

    public Boolean getAllowEmpty() {
        return allowEmpty;
    }

    public void setAllowEmpty(Boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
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

    public Boolean getCodeFlag() {
        return codeFlag;
    }

    public void setCodeFlag(Boolean codeFlag) {
        this.codeFlag = codeFlag;
    }

    public FieldDefineType getFieldDefineType() {
        return fieldDefineType;
    }

    public void setFieldDefineType(FieldDefineType fieldDefineType) {
        this.fieldDefineType = fieldDefineType;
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
     * Returns the stored list itself, so changes made through it also change this DTO.
     */
    public List<EntityFieldEnumDto> getEnumsConfig() {
        return enumsConfig;
    }

    public void setEnumsConfig(List<EntityFieldEnumDto> enumsConfig) {
        this.enumsConfig = enumsConfig;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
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

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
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

    public Boolean getEnableDeleteWhenRelate() {
        return enableDeleteWhenRelate;
    }

    public void setEnableDeleteWhenRelate(Boolean enableDeleteWhenRelate) {
        this.enableDeleteWhenRelate = enableDeleteWhenRelate;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public EntityDatasetConfigDto getEntityDatasetConfig() {
        return entityDatasetConfig;
    }

    public void setEntityDatasetConfig(EntityDatasetConfigDto entityDatasetConfig) {
        this.entityDatasetConfig = entityDatasetConfig;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
