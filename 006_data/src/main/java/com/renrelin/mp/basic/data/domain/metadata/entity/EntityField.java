/*
 * Maps one field of an entity's data model to a row of bd_entity_field. The row holds display and
 * column names, data type with length and scale, defaults, behaviour flags, enum, dictionary,
 * relation and filter settings, and ordering within a field group. Each row also carries copies of
 * its entity's code, name, version, id and class name. fromDto builds a row for a given Entity
 * from an incoming EntityFieldDto, and toVo turns a row back into an EntityFieldVo. The enum list
 * is the one attribute whose form differs: the row keeps it as JSON text and both conversions
 * translate it.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.DefaultValueType;
import com.renrelin.mp.basic.data.api.metadata.FieldDefineType;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.RelateBindType;
import com.renrelin.mp.basic.data.api.metadata.RelateType;
import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityFieldEnumDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityFieldVo;
import com.renrelin.mp.bc.common.api.enums.DataType;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;
import java.util.List;

/**
 * 实体字段
 */
@Table(name = "bd_entity_field")
public class EntityField extends BusinessEntityWithTenant {

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 实体版本
     */
    private String entityVersion;

    /**
     * 来源ID（实体或实体发布版本）
     */
    private Long sourceId;

    /**
     * 来源类型（类名）
     */
    private String sourceType;

    /**
     * 字段名称
     */
    private String name;

    /**
     * 字段编码
     */
    private String code;

    /**
     * 真实列名
     */
    private String realColName;

    /**
     * 描述
     */
    private String description;

    /**
     * 数据类型
     */
    private DataType dataType;

    /**
     * 长度
     */
    private Integer dataLength;

    /**
     * 小数位
     */
    private Integer dataScale;

    /**
     * 默认值
     */
    private String defaultValue;

    /**
     * 默认值类型
     */
    private DefaultValueType defaultValueType;

    /**
     * 是否权限字段
     */
    private Boolean permissionFlag;

    /**
     * 是否允许为空
     */
    private Boolean allowEmpty;

    /**
     * 是否脱敏
     */
    private Boolean desensitizationFlag;

    /**
     * 是否加密
     */
    private Boolean encryptFlag;

    /**
     * 是否扩展字段
     */
    private Boolean extendFlag;

    /**
     * 是否多语言
     */
    private Boolean langFlag;

    /**
     * 是否编码字段
     */
    private Boolean codeFlag;

    /**
     * 字段定义类型
     */
    private FieldDefineType fieldDefineType;

    /**
     * 是否名称字段
     */
    private Boolean nameField;

    /**
     * 是否允许新增
     */
    private Boolean allowAdd;

    /**
     * 是否允许编辑
     */
    private Boolean allowEdit;

    /**
     * 是否记录变更
     */
    private Boolean logChange;

    /**
     * 是否记录明细
     */
    private Boolean logDetail;

    /**
     * 是否唯一
     */
    private Boolean uniqueField;

    /**
     * 枚举类型
     */
    private Integer allowEnum;

    /**
     * 字典编码
     */
    private String dictCode;

    /**
     * 枚举配置（JSON）
     */
    private String enumsConfig;

    /**
     * 分类编码
     */
    private String categoryCode;

    /**
     * 字段属性类型
     */
    private FieldPropertyType fieldPropertyType;

    /**
     * 关联类型
     */
    private RelateType relateType;

    /**
     * 关联绑定类型
     */
    private RelateBindType relateBindType;

    /**
     * 关联实体编码
     */
    private String relateEntityCode;

    /**
     * 关联ID
     */
    private Long relateId;

    /**
     * 关联编码
     */
    private String relateCode;

    /**
     * 关联配置
     */
    private String relateConfig;

    /**
     * 过滤配置
     */
    private String filterConfig;

    /**
     * 表达式
     */
    private String expression;

    /**
     * 字段组编码
     */
    private String groupCode;

    /**
     * 字段组内排序
     */
    private Integer groupSortNo;

    /**
     * 排序
     */
    private Integer sortNo;

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityVersion() {
        return entityVersion;
    }

    public void setEntityVersion(String entityVersion) {
        this.entityVersion = entityVersion;
    }

    /**
     * sourceId and sourceType together name the owning row, and fromDto fills them with the
     * entity's id and its runtime class name. The field comment allows the owner to be either an
     * entity or a release, so a lookup by owner needs both values to tell the kinds apart.
     */
    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Field code, which fromDto takes from the dto unchanged. Nothing here checks it for
     * duplicates among an entity's fields.
     */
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

    /**
     * Length and scale are nullable Integers stored exactly as set. Nothing here checks either one
     * against the data type or against the other.
     */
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

    /**
     * All yes/no settings on a field are Boolean wrappers that stay null until set, so unboxing an
     * unset flag throws NullPointerException. Compare with Boolean.TRUE.equals to treat unset as
     * off.
     */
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

    /**
     * Unlike the other settings this is an Integer, not a Boolean, so it can hold more than two
     * states. Its values are not interpreted anywhere in this class.
     */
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
     * Returns the raw JSON text of the enum list as stored in the row, or null when none was set.
     * toVo is the place that parses it into EntityFieldEnumDto objects.
     */
    public String getEnumsConfig() {
        return enumsConfig;
    }

    public void setEnumsConfig(String enumsConfig) {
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

    /**
     * The relation is described by several independent values: type, bind type, target entity
     * code, id, code and config text. None is derived from another here, so a change of target
     * needs each of them updated.
     */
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

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public Integer getGroupSortNo() {
        return groupSortNo;
    }

    public void setGroupSortNo(Integer groupSortNo) {
        this.groupSortNo = groupSortNo;
    }

    /**
     * sortNo and groupSortNo are separate positions. fromDto sets both from its int arguments, so
     * a row built there never has either null, while a row filled through the setters may.
     */
    public Integer getSortNo() {
        return sortNo;
    }

    public void setSortNo(Integer sortNo) {
        this.sortNo = sortNo;
    }


    /**
     * A field of the entity, taken from the dto. A known column name (colName) wins over the
     * dto's.
     */
    public static EntityField fromDto(Entity entity, EntityFieldDto dto, String colName, int sortNo, String groupCode, int groupSortNo) {
        // The copy runs first so that every value set below overwrites whatever the dto supplied
        // for the same property. Moving it later would let any same-named dto values replace the
        // entity's code, owner and tenant.
        EntityField field = BeanUtils.copyProperties(new EntityField(), dto);
        field.setEntityCode(entity.getCode());
        field.setEntityName(entity.getName());
        field.setEntityVersion(entity.getVersion());
        field.setSourceId(entity.getId());
        // The owner type is the entity's runtime class name. For a plain Entity instance this is
        // com.renrelin.mp.basic.data.domain.metadata.entity.Entity, so a subclass instance would
        // record a different name.
        field.setSourceType(entity.getClass().getName());
        // The tenant comes from the entity, not the dto, so the field row stays under the same
        // tenant as the entity it belongs to.
        field.setTenantId(entity.getTenantId());
        // When colName is null, whatever realColName the copy left stays, and that may itself be
        // null.
        if (null != colName) {
            field.setRealColName(colName);
        }
        field.setSortNo(sortNo);
        // The group code may be null. In that case the field is stored with no group code, while
        // groupSortNo still gets the int passed in.
        field.setGroupCode(groupCode);
        field.setGroupSortNo(groupSortNo);
        // the enum list is kept as JSON text, which the property copy above leaves out
        if (null != dto.getEnumsConfig()) {
            // toVo parses this text back as EntityFieldEnumDto elements, so whatever is written
            // here must keep that shape.
            field.setEnumsConfig(JSON.toJSONString(dto.getEnumsConfig()));
        }
        return field;
    }

    /**
     * Reverses fromDto's enum step. It reads the row back into an EntityFieldVo and turns the
     * stored JSON text into a list again.
     */
    public EntityFieldVo toVo() {
        // Plain properties come across in the copy. enumsConfig is then replaced, because the row
        // holds text while the vo takes a parsed list.
        EntityFieldVo vo = BeanUtils.copyProperties(new EntityFieldVo(), this);
        if (null != enumsConfig) {
            // A null column leaves the vo's list as the copy left it. Text that is not a JSON
            // array of objects makes parseArray throw, and toVo fails with it.
            vo.setEnumsConfig(JSON.parseArray(enumsConfig, EntityFieldEnumDto.class));
        }
        return vo;
    }

}
