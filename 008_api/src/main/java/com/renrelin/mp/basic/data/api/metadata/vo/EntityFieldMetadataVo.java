/*
 * Holds the metadata of one entity field as a mutable bean that a JSON mapper or the Swagger
 * annotation scanner can fill and read through its getter and setter pairs. No method validates,
 * converts or derives a value: each getter returns the stored reference and each setter overwrites
 * it, so lists and nested DTOs are shared with the caller and not copied. Fields with an
 * initialiser start with that value, and all others start as null. The fields fall into groups:
 * storage type and size, per-field behaviour flags, enum source, relation settings, and form and
 * query display settings.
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

/**
 * Because the fields are wrapper types, every flag and number here can be null. Code that reads
 * them must treat null apart from false or zero, unless the field has one of the initialisers
 * below.
 */
public class EntityFieldMetadataVo {

    @Schema(title = "名称")
    private String name;
    @Schema(title = "编码")
    private String code;

    @Schema(title = "数据类型")
    private DataType dataType;

    /**
     * Both size fields are Integer, so null means no size was supplied. Nothing here checks that
     * the scale is smaller than the length, or that either one is positive.
     */
    @Schema(title = "数据长度")
    private Integer dataLength;

    @Schema(title = "数据小数位")
    private Integer dataScale;

    /**
     * The default value is kept as a raw String whatever the data type is. Its companion type
     * field is only stored next to it, and neither one is parsed or checked here.
     */
    @Schema(title = "默认值")
    private String defaultValue;

    @Schema(title = "默认值类型")
    private DefaultValueType defaultValueType;

    /**
     * Unlike codeFlag, logChange and logDetail, this flag has no initialiser. A request that
     * leaves it out gives null, not false.
     */
    @Schema(title = "允许为空")
    private Boolean allowEmpty;

    @Schema(title = "是否多语言")
    private Boolean langFlag;

    /**
     * The initialiser means an omitted value reads as false. An explicit setCodeFlag(null) still
     * stores null, because the setter has no guard.
     */
    @Schema(title = "是否编码")
    private Boolean codeFlag = false;

    /**
     * Starts as NORMAL, so a field counts as not a system field unless a caller sets another
     * constant.
     */
    @Schema(title = "字段定义类型, 标识是否系统字段")
    private FieldDefineType fieldDefineType = FieldDefineType.NORMAL;

    @Schema(title = "是否名称字段")
    private Boolean nameField;

    @Schema(title = "允许新增数据时给字段赋值")
    private Boolean allowAdd;

    @Schema(title = "允许修改数据时给字段赋值")
    private Boolean allowEdit;

    /**
     * Both logging switches default to false. A field records nothing until a caller turns one of
     * them on.
     */
    @Schema(title = "开启字段变动记录")
    private Boolean logChange = false;

    @Schema(title = "开启字段详情记录")
    private Boolean logDetail = false;

    @Schema(title = "字段值唯一")
    private Boolean uniqueField;

    /**
     * The enum mode is a bare Integer code and not an enum type, so any number can be stored. For
     * example, 4 or -1 is kept as is, and the default of 0 is lost if null is set. The titles of
     * dictCode and enumsConfig link them to modes 2 and 1, but no code here enforces that pairing.
     */
    @Schema(title = "开启枚举配置, 0: 无, 1: 设置枚举, 2: 引用数据字典, 3：引用元数据")
    private Integer allowEnum = 0;

    @Schema(title = "枚举数据字典编码")
    private String dictCode;

    /**
     * The list of enum items is held by reference. Changes made through the setter's argument or
     * the getter's result change this object's state.
     */
    @Schema(title = "枚举项配置")
    private List<EntityFieldEnumDto> enumsConfig;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "所属属性组编码")
    private String groupCode;

    @Schema(title = "表单控件类型")
    private String formWidgetType;

    @Schema(title = "表单控件配置")
    private String formWidgetConfig;

    @Schema(title = "查询字段标识")
    private Boolean queryFieldFlag;

    @Schema(title = "分类编码")
    private String categoryCode;

    /**
     * The property type and expression are only stored together. Nothing here requires an
     * expression when the type is a calculation, or clears it when the type is not.
     */
    @Schema(title = "字段属性类型")
    private FieldPropertyType fieldPropertyType;

    @Schema(title = "关联类型")
    private RelateType relateType;

    @Schema(title = "关联绑定类型")
    private RelateBindType relateBindType;

    /**
     * The relation fields (entity code, relation id and relation code) are independent values.
     * Setting one does not fill in, check or clear the others, so a caller can leave them
     * inconsistent.
     */
    @Schema(title = "关联实体编码")
    private String relateEntityCode;

    @Schema(title = "关联关系主键")
    private Long relateId;

    @Schema(title = "关联关系编码")
    private String relateCode;

    /**
     * The relation and filter configurations are unparsed JSON strings. Any structure in them is
     * read elsewhere, never by this class.
     */
    @Schema(title = "关联配置（json字符串，前端可以提交用于回显的冗余字段）")
    private String relateConfig;

    @Schema(title = "过滤条件")
    private String filterConfig;

    @Schema(title = "存在关系时是否允许删除")
    private Boolean enableDeleteWhenRelate;

    @Schema(title = "表达式，当fieldPropertyType为计算表达式时，此处填写表达式")
    private String expression;

    /**
     * The real column name is stored apart from code, so the two can differ. This class does not
     * derive one from the other.
     */
    @Schema(title = "真实字段名")
    private String realColName;

    @Schema(title = "是否扩展字段")
    private Boolean extendFlag;

    /**
     * The nested dataset configuration is held by reference, like enumsConfig.
     */
    @Schema(title = "字段下拉元数据配置")
    private EntityDatasetConfigDto entityDatasetConfig;

    /**
     * Every accessor below follows the same pattern. The getter returns the field unchanged and
     * the setter assigns its argument, null included.
     */
    public EntityDatasetConfigDto getEntityDatasetConfig() {
        return entityDatasetConfig;
    }

    public void setEntityDatasetConfig(EntityDatasetConfigDto entityDatasetConfig) {
        this.entityDatasetConfig = entityDatasetConfig;
    }

    public Boolean getExtendFlag() {
        return extendFlag;
    }

    public void setExtendFlag(Boolean extendFlag) {
        this.extendFlag = extendFlag;
    }

    public String getRealColName() {
        return realColName;
    }

    public void setRealColName(String realColName) {
        this.realColName = realColName;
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

    public void setDefaultValueType(DefaultValueType defaultValueType) {
        this.defaultValueType = defaultValueType;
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

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public Boolean getCodeFlag() {
        return codeFlag;
    }

    /**
     * Passing null here undoes the false initialiser. Callers that treat the flag as a primitive
     * should guard against it.
     */
    public void setCodeFlag(Boolean codeFlag) {
        this.codeFlag = codeFlag;
    }

    public FieldDefineType getFieldDefineType() {
        return fieldDefineType;
    }

    /**
     * Accepts null, which replaces NORMAL. After that, a reader gets null and not a constant.
     */
    public void setFieldDefineType(FieldDefineType fieldDefineType) {
        this.fieldDefineType = fieldDefineType;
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

    public Integer getAllowEnum() {
        return allowEnum;
    }

    /**
     * Setting a value outside 0 to 3 is accepted silently. Any range check has to happen before
     * this setter is called.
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

    /**
     * The stored list is the caller's own instance. Passing an immutable list means later edits
     * through getEnumsConfig will throw.
     */
    public void setEnumsConfig(List<EntityFieldEnumDto> enumsConfig) {
        this.enumsConfig = enumsConfig;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
