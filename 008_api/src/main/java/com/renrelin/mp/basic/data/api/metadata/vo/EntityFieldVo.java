/*
 * Carries the metadata of one entity field as a plain bean: its data type and size, default value,
 * behaviour flags, enum source, form widget, relation settings and computed expression, each with
 * an OpenAPI Schema title for API documentation. Several fields start with set values, so a new
 * instance is a BASIC field that may be assigned on add and on edit, has no enum (allowEnum 0),
 * and has the multi-language, name-field, change-log, detail-log and unique flags off. The other
 * fields start as null. Getters and setters only store and return values. The one piece of logic,
 * needExecuteExpression, reads fieldPropertyType, expression, defaultValue and defaultValueType
 * together to decide whether an expression has to be evaluated for this field.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.DefaultValueType;
import com.renrelin.mp.basic.data.api.metadata.FieldDefineType;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.RelateBindType;
import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityDatasetConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldEnumDto;
import com.renrelin.mp.bc.common.api.enums.DataType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 实体字段视图
 */
@Schema(title = "实体字段视图")
public class EntityFieldVo {

    @Schema(title="名称")
    private String name;

    @Schema(title="编码")
    private String code;

    @Schema(title="描述")
    private String description;

    @Schema(title="数据类型")
    private DataType dataType;

    /**
     * Holds the length or the precision, depending on dataType. It is an Integer with no default,
     * so it stays null until set.
     */
    @Schema(title="数据长度/精度")
    private Integer dataLength;

    /**
     * Number of decimal places, read alongside dataLength. Nothing here checks it against
     * dataLength, and it is null when unset.
     */
    @Schema(title="数据小数位")
    private Integer dataScale;

    /**
     * 字段数据默认值
     */
    @Schema(title="默认值")
    private String defaultValue;

    /**
     * 默认值类型
     */
    @Schema(title="默认值类型")
    private DefaultValueType defaultValueType;

    /**
     * 是否参与权限运算
     */
    @Schema(title="是否参与权限运算")
    private Boolean permissionFlag;

    /**
     * 默认字段值允许为空 true：允许，false：不允许
     */
    @Schema(title="允许为空")
    private Boolean allowEmpty;

    /**
     * 字段数据脱敏
     */
    @Schema(title="是否脱敏")
    private Boolean desensitizationFlag;

    /**
     * 数据加密
     */
    @Schema(title="是否加密")
    private Boolean encryptFlag;

    /**
     * 是否拓展字段
     */
    @Schema(title="是否扩展字段")
    private Boolean extendFlag;

    /**
     * 字段是否存储多语言
     */
    @Schema(title="是否多语言")
    private Boolean langFlag = false;

    /**
     * 字段是否编码
     */
    @Schema(title="是否编码")
    private Boolean codeFlag;

    /**
     * 字段定义类型,标识是否系统字段
     */
    @Schema(title = "字段定义类型, 标识是否系统字段")
    private FieldDefineType fieldDefineType;

    /**
     * 是否名称字段
     */
    @Schema(title="是否名称字段")
    private Boolean nameField = false;

    /**
     * 是否允许新增数据时设置字段值
     */
    @Schema(title="允许新增数据时给字段赋值")
    private Boolean allowAdd = true;
    /**
     * 是否允许修改数据时设置字段值
     */
    @Schema(title="允许修改数据时给字段赋值")
    private Boolean allowEdit = true;

    /**
     * 是否开启变动记录
     */
    @Schema(title="开启字段变动记录")
    private Boolean logChange = false;

    /**
     * Starts as false like logChange, so detail logging stays off unless a caller turns it on.
     */
    @Schema(title="开启字段详情记录")
    private Boolean logDetail = false;
    /**
     * 是否唯一字段
     */
    @Schema(title="字段值唯一")
    private Boolean uniqueField = false;

    /**
     * Stored as a bare Integer code. The Schema title lists 0 to 3, but nothing in this class
     * enforces that range, so the setter accepts any value, including null.
     */
    @Schema(title = "开启枚举配置, 0: 无, 1: 设置枚举, 2: 引用数据字典, 3：引用元数据")
    private Integer allowEnum = 0;

    /**
     * The Schema title links this to the data-dictionary option of allowEnum. The class itself
     * does not require it when that option is chosen.
     */
    @Schema(title = "枚举数据字典编码")
    private String dictCode;

    /**
     * The list is stored by reference and the getter returns the same instance, so changes made
     * through the getter's result alter this object.
     */
    @Schema(title = "枚举项配置")
    private List<EntityFieldEnumDto> enumsConfig;

    /**
     * Kept as a plain string. Nothing in this class parses it or checks it against
     * formWidgetConfig.
     */
    @Schema(title = "表单控件类型")
    private String formWidgetType;

    @Schema(title = "表单控件配置")
    private String formWidgetConfig;

    /**
     * Has no default, so callers have to handle null as well as true and false.
     */
    @Schema(title = "查询字段标识")
    private Boolean queryFieldFlag;

    @Schema(title = "分类编码")
    private String categoryCode;

    /**
     * @see FieldPropertyType
     */
    @Schema(title = "字段属性类型")
    private FieldPropertyType fieldPropertyType = FieldPropertyType.BASIC;

    /**
     * The relation fields from here to relateCode have no defaults and are never checked against
     * fieldPropertyType in this class.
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
     * JSON text kept exactly as given. This class never parses it.
     */
    @Schema(title = "关联配置（json字符串，前端可以提交用于回显的冗余字段）")
    private String relateConfig;

    @Schema(title = "过滤条件")
    private String filterConfig;

    /**
     * A null value here means it was never set, which is distinct from false.
     */
    @Schema(title = "存在关系时是否允许删除")
    private Boolean enableDeleteWhenRelate;

    /**
     * 若为计算字段，则存在此表达式
     */
    @Schema(title = "表达式，当fieldPropertyType为计算表达式时，此处填写表达式")
    private String expression;

    /**
     * Held by reference and returned as the same instance by its getter.
     */
    @Schema(title = "字段下拉元数据配置")
    private EntityDatasetConfigDto entityDatasetConfig;

    /**
     * 字段所属属性组编码
     */
    @Schema(title="所属属性组编码")
    private String groupCode;

    public EntityDatasetConfigDto getEntityDatasetConfig() {
        return entityDatasetConfig;
    }

    public void setEntityDatasetConfig(EntityDatasetConfigDto entityDatasetConfig) {
        this.entityDatasetConfig = entityDatasetConfig;
    }

    public String getRelateCode() {
        return relateCode;
    }

    public void setRelateCode(String relateCode) {
        this.relateCode = relateCode;
    }

    public Boolean getEnableDeleteWhenRelate() {
        return enableDeleteWhenRelate;
    }

    public void setEnableDeleteWhenRelate(Boolean enableDeleteWhenRelate) {
        this.enableDeleteWhenRelate = enableDeleteWhenRelate;
    }

    public DefaultValueType getDefaultValueType() {
        return defaultValueType;
    }

    /**
     * When this is null, the default-value branch of needExecuteExpression is false, because
     * EXPRESSION.equals(null) returns false.
     */
    public void setDefaultValueType(DefaultValueType defaultValueType) {
        this.defaultValueType = defaultValueType;
    }

    /**
     * Returns BASIC unless the setter has replaced it. A null here makes both branches of
     * needExecuteExpression false.
     */
    public FieldPropertyType getFieldPropertyType() {
        return fieldPropertyType;
    }

    /**
     * Accepts null and overwrites the BASIC default. needExecuteExpression compares with ==, so a
     * null type matches neither branch and gives false rather than an exception.
     */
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

    public String getExpression() {
        return expression;
    }

    /**
     * needExecuteExpression only reads the expression when fieldPropertyType is
     * COMPUTE_EXPRESSION. On a BASIC field it is ignored there.
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public Boolean getQueryFieldFlag() {
        return queryFieldFlag;
    }

    public void setQueryFieldFlag(Boolean queryFieldFlag) {
        this.queryFieldFlag = queryFieldFlag;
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

    /**
     * The default value counts as an expression in needExecuteExpression only when the field is
     * BASIC and defaultValueType is EXPRESSION.
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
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

    /**
     * Passing null replaces the false default, so readers of getLangFlag can receive null.
     */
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

    /**
     * Replaces the true default. Passing null leaves getAllowAdd returning null.
     */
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

    /**
     * No range check is made here. The caller decides which values are valid.
     */
    public void setAllowEnum(Integer allowEnum) {
        this.allowEnum = allowEnum;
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

    /**
     * Example: a COMPUTE_EXPRESSION field with expression "a+b" returns true from the first
     * branch, whatever its default value. A BASIC field with defaultValue "x" and defaultValueType
     * EXPRESSION returns true from the second branch. A BASIC field that has an expression but no
     * expression default returns false. Blank strings such as "  " count as absent because
     * isNotBlank rejects them. The enum constant is on the left of each comparison, so null types
     * give false and never throw.
     */
    public boolean needExecuteExpression() {
        // 两种场景，需要执行表达式：1、默认值存在表达式，2、字段存在计算表达式
        return (StringUtils.isNotBlank(getExpression())
                && FieldPropertyType.COMPUTE_EXPRESSION == getFieldPropertyType())
                || (StringUtils.isNotBlank(getDefaultValue())
                && FieldPropertyType.BASIC == getFieldPropertyType()
                && DefaultValueType.EXPRESSION.equals(getDefaultValueType()));
    }
}
