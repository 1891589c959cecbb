/*
 * Holds one entity's metadata (table, fields, relations, rules and feature switches) and derives
 * lookups and related table descriptors from its field list. Three static builders produce
 * descriptors for the version edit table, the version history table and a version relation table.
 * Each builder takes its table name from the source and adds fixed system columns in front of the
 * main fields, or uses them alone. The return* methods scan entityFields on each call.
 * returnGeoFieldCodes and getHasCategoryFields keep their first answer, so field changes made
 * after that call are not reflected. returnFieldCodeToColumnName uses a preset non-empty map
 * before scanning fields.
 */
package com.renrelin.mp.entity.common.dto;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.EntityOwnerConfig;
import com.renrelin.mp.basic.data.api.metadata.FieldPropertyType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityCascadedUpdateConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySyncConfigDto;
import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleDto;
import com.renrelin.mp.bc.common.utils.BeanUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

public class EntityDto {

    /**
     * Data type name given to system columns that hold ids, such as id, main_id and
     * last_editor_id.
     */
    private static final String TYPE_LONG = "Long";

    /**
     * Data type name given to system columns that hold version numbers and flags, such as
     * version_no and draft_flag.
     */
    private static final String TYPE_INTEGER = "Integer";

    /**
     * 租户id
     */
    private Long tenantId;

    /**
     * 领域名称
     */
    private String domainName;

    /**
     * 领域code
     */
    private String domainCode;

    /**
     * 服务code
     */
    private String centerCode;

    /**
     * 实体名称
     */
    private String name;

    /**
     * 实体code
     */
    private String code;

    /**
     * 实体表名称
     */
    private String realTableName;

    /**
     * 是否记录变更流水
     */
    private Boolean logChange = false;

    /**
     * 是否支持版本控制
     */
    private Boolean supportVersion;

    /**
     * Table name that buildHisEntityDto copies into the history descriptor's realTableName.
     */
    private String versionHisTableName;

    /**
     * Table name that buildEditEntityDto copies into the edit descriptor's realTableName.
     */
    private String versionEditTableName;

    /**
     * 是否逻辑删除
     */
    private Boolean logicDelete = false;

    /**
     * 结构性质
     */
    private String structType;

    /**
     * 基础数据管理类型
     */
    private String dataManageType;

    /**
     * 是否启用管控
     */
    private Boolean controlEnabled;

    /**
     * Field list that every derived lookup reads. Several return* methods stream it without a null
     * check, so it must be set before they are called.
     */
    private List<EntityFieldDto> entityFields;

    private List<EntityFieldGroupDto> entityFieldGroups;

    private List<EntityRelateDto> entityRelates;

    private List<RuleExpressionDto> ruleExpressions;

    /**
     * 字段code 映射真实表对应的列名
     */
    private Map<String, String> fieldCodeToColumnName;

    /**
     * 地理位置字段集合
     */
    private Set<String> geoFieldCodes;

    /**
     * Set by buildEditEntityDto to the main entity's code, so the edit descriptor keeps pointing
     * at the main entity even though its table name differs.
     */
    private String codeRuleEntityCode;

    /**
     * 实体关联业务功能map
     */
    private Map<String, List<FunctionNodeMetaDto>> entityFunctionMap;

    /**
     * 扩展启用标识
     */
    private Boolean extendEnabled;

    /**
     * 是否拥有类目属性字段
     */
    private Boolean hasCategoryFields;

    /**
     * 实体bom配置
     */
    @Schema(title = "实体bom配置")
    private EntityBomConfigDto entityBomConfig;

    private List<EntitySelectConfigDto> entitySelectConfigDto;

    private SimilarityRuleDto similarityRuleDto;

    /**
     * 效验提交的数据和草稿区一致
     */
    private Boolean validateDraftEditor;

    private EntitySyncConfigDto entitySyncConfigDto;

    /**
     * 是否开启负责人校验
     */
    private Boolean enableOwnerCheck;

    /**
     * 负责人面板校验配置
     */
    private EntityOwnerConfig ownerConfig;

    /**
     * 是否联动流程任务验证流程任务数据
     */
    private Boolean enableFlowTaskData;

    /**
     * 级联更新配置
     */
    private Map<String, EntityCascadedUpdateConfigDto> cascadedUpdateConfig;

    /**
     * 是否启用多语言国际化
     */
    private Boolean enableI18n;

    /**
     * Builds a descriptor only for the relation table named by relateDto: twelve fixed columns,
     * dataManageType SYSTEM and the main entity's centerCode. No field of relateDto except the
     * table name and no field of mainEntityDto except centerCode is read. Other properties keep
     * their defaults, so logChange and logicDelete are false and the rest are null.
     */
    public static EntityDto buildVersionRelateEntityDto(EntityDto mainEntityDto, EntityRelateDto relateDto) {
        EntityDto relateEntityDto = new EntityDto();
        relateEntityDto.setRealTableName(relateDto.getRelateTableName());
        List<EntityFieldDto> fields = new ArrayList<>();
        fields.add(buildSimpleField("id", TYPE_LONG));
        fields.add(buildSimpleField("main_id", TYPE_LONG));
        fields.add(buildSimpleField("main_start_id", TYPE_LONG));
        fields.add(buildSimpleField("main_real_start_ver", TYPE_INTEGER));
        fields.add(buildSimpleField("main_start_ver", TYPE_INTEGER));
        fields.add(buildSimpleField("main_end_ver", TYPE_INTEGER));
        fields.add(buildSimpleField("relate_id", TYPE_LONG));
        fields.add(buildSimpleField("relate_start_id", TYPE_LONG));
        fields.add(buildSimpleField("relate_real_start_ver", TYPE_INTEGER));
        fields.add(buildSimpleField("relate_start_ver", TYPE_INTEGER));
        fields.add(buildSimpleField("relate_end_ver", TYPE_INTEGER));
        fields.add(buildSimpleField("draft_flag", TYPE_INTEGER));
        relateEntityDto.setEntityFields(fields);
        relateEntityDto.setDataManageType(DataManageType.SYSTEM.name());
        relateEntityDto.setCenterCode(mainEntityDto.getCenterCode());
        return relateEntityDto;
    }

    /**
     * Shortcut for a column whose data type is "String".
     */
    public static EntityFieldDto buildSimpleField(String code) {
        return buildSimpleField(code, "String");
    }

    /**
     * The column name is set equal to the code, so returnFieldCodeToColumnName maps such a field
     * to itself, for example "main_id" to "main_id".
     */
    public static EntityFieldDto buildSimpleField(String code, String dataType) {
        EntityFieldDto field = new EntityFieldDto();
        field.setCode(code);
        field.setRealColName(code);
        field.setDataType(dataType);
        return field;
    }

    /**
     * Starts from the copy returned by BeanUtils.copyProperties and then replaces the table name
     * and the field list. The new list puts version_no, modify_flag and last_editor_id before the
     * source fields. For example, source fields [a, b] give [version_no, modify_flag,
     * last_editor_id, a, b]. The source field objects are added as they are, so changing one
     * through the edit descriptor also changes it in the source.
     */
    public static EntityDto buildEditEntityDto(EntityDto currentEntityDto) {
        EntityDto editEntityDto = BeanUtils.copyProperties(new EntityDto(), currentEntityDto);
        editEntityDto.setRealTableName(currentEntityDto.getVersionEditTableName());
        editEntityDto.setCodeRuleEntityCode(currentEntityDto.getCode());
        List<EntityFieldDto> fields = new ArrayList<>();
        fields.add(buildSimpleField("version_no", TYPE_INTEGER));
        fields.add(buildSimpleField("modify_flag", TYPE_INTEGER));
        fields.add(buildSimpleField("last_editor_id", TYPE_LONG));
        List<EntityFieldDto> mainFields = currentEntityDto.getEntityFields();
        // A null or empty source list leaves only the three system columns.
        if (!CollectionUtils.isEmpty(mainFields)) {
            fields.addAll(mainFields);
        }
        editEntityDto.setEntityFields(fields);
        return editEntityDto;
    }

    /**
     * Works like buildEditEntityDto but adds version_no, real_id and current_flag, and does not
     * set codeRuleEntityCode. For a "TREE" entity with fields [a], the list becomes [version_no,
     * real_id, current_flag, tree_parent_vid, a].
     */
    public static EntityDto buildHisEntityDto(EntityDto currentEntityDto) {
        EntityDto editEntityDto = BeanUtils.copyProperties(new EntityDto(), currentEntityDto);
        editEntityDto.setRealTableName(currentEntityDto.getVersionHisTableName());
        List<EntityFieldDto> fields = new ArrayList<>();
        fields.add(buildSimpleField("version_no", TYPE_INTEGER));
        fields.add(buildSimpleField("real_id", TYPE_LONG));
        fields.add(buildSimpleField("current_flag", TYPE_INTEGER));
        // The literal "TREE" is compared case-sensitively. A null structType simply skips the
        // extra column.
        if ("TREE".equals(currentEntityDto.getStructType())) {
            fields.add(buildSimpleField("tree_parent_vid", TYPE_LONG));
        }
        List<EntityFieldDto> mainFields = currentEntityDto.getEntityFields();
        if (!CollectionUtils.isEmpty(mainFields)) {
            fields.addAll(mainFields);
        }
        editEntityDto.setEntityFields(fields);
        return editEntityDto;
    }

    /**
     * Appends a field, and creates the list on first use.
     */
    public void addEntityField(EntityFieldDto entityFieldDto) {
        // An empty list is also replaced, not just a null one. Any empty list handed in through
        // setEntityFields is dropped, and whoever holds it will not see the new field.
        if(CollectionUtils.isEmpty(entityFields)){
            entityFields = new ArrayList<>();
        }
        entityFields.add(entityFieldDto);
    }

    /**
     * A non-empty preset map wins. Otherwise a fresh map is built on every call and never stored.
     * RELATE fields are excluded because they have no column in the entity's own table.
     */
    public Map<String, String> returnFieldCodeToColumnName() {
        if (!CollectionUtils.isEmpty(fieldCodeToColumnName)) {
            return fieldCodeToColumnName;
        }
        // A null column name is mapped to "" because Collectors.toMap throws NullPointerException
        // on null values. Two fields with the same code make toMap throw IllegalStateException.
        return entityFields.stream().filter(f -> !FieldPropertyType.RELATE.equals(f.getFieldPropertyType()))
            .collect(Collectors.toMap(EntityFieldDto::getCode,
                fieldDto -> fieldDto.getRealColName() == null ? "" : fieldDto.getRealColName()));
    }

    /**
     * Computed on the first call and cached, even as an empty set. Set geoFieldCodes back to null
     * to force recomputation.
     */
    public Set<String> returnGeoFieldCodes(){
        if(geoFieldCodes == null){
            geoFieldCodes = entityFields.stream().filter(f -> FieldPropertyType.GEO.equals(f.getFieldPropertyType())).map(EntityFieldDto::getCode).collect(Collectors.toSet());
        }
        return geoFieldCodes;
    }

    /**
     * Keeps only fields whose nameField is Boolean.TRUE. A null flag counts as false.
     */
    public List<EntityFieldDto> returnEntityNameFields(){
        if(CollectionUtils.isEmpty(entityFields)){
            return Collections.emptyList();
        }
        return entityFields.stream().filter(field -> Boolean.TRUE.equals(field.getNameField())).collect(Collectors.toList());
    }

    /**
     * Includes every field, RELATE ones too. Duplicate codes throw IllegalStateException from
     * toMap.
     */
    public Map<String, EntityFieldDto> returnFieldCodeToEntityField() {
        return entityFields.stream().collect(Collectors.toMap(EntityFieldDto::getCode, Function.identity()));
    }

    /**
     * Same as returnFieldCodeToEntityField but without RELATE fields, which matches the key set of
     * a map computed by returnFieldCodeToColumnName.
     */
    public Map<String, EntityFieldDto> returnTableFieldCodeToEntityField() {
        return entityFields.stream().filter(f -> !FieldPropertyType.RELATE.equals(f.getFieldPropertyType()))
                .collect(Collectors.toMap(EntityFieldDto::getCode, Function.identity()));
    }

    /**
     * True as soon as one field has codeFlag true. Null flags and a null or empty list give false.
     */
    public Boolean returnCodeFlag() {
        if(CollectionUtils.isEmpty(entityFields)){
            return false;
        }
        for (EntityFieldDto entityField : entityFields) {
            if (entityField.getCodeFlag()!=null && entityField.getCodeFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keyed by relateCode. A repeated relateCode makes toMap throw IllegalStateException, and a
     * null or empty relation list gives an immutable empty map.
     */
    public Map<String, EntityRelateDto> relateDtoMap() {
        if (CollectionUtils.isEmpty(entityRelates)) {
            return Collections.emptyMap();
        }
        return entityRelates.stream().
                collect(Collectors.toMap(EntityRelateDto::getRelateCode, Function.identity()));
    }

    /**
     * Matches on the field's name, not its code, and returns the data type of the first match, or
     * null if none matches. Every field checked before the match needs a non-null name, because
     * getName().equals is called on it.
     */
    public String fieldClassType(String fieldName) {
        if (!CollectionUtils.isEmpty(entityFields)) {
            for (EntityFieldDto entityField : entityFields) {
                if (entityField.getName().equals(fieldName)) {
                    return entityField.getDataType();
                }
            }
        }
        return null;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Map<String, List<FunctionNodeMetaDto>> getEntityFunctionMap() {
        return entityFunctionMap;
    }

    public void setEntityFunctionMap(Map<String, List<FunctionNodeMetaDto>> entityFunctionMap) {
        this.entityFunctionMap = entityFunctionMap;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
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

    public String getRealTableName() {
        return realTableName;
    }

    public void setRealTableName(String realTableName) {
        this.realTableName = realTableName;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public Boolean getSupportVersion() {
        return supportVersion;
    }

    public void setSupportVersion(Boolean supportVersion) {
        this.supportVersion = supportVersion;
    }

    public String getVersionHisTableName() {
        return versionHisTableName;
    }

    public void setVersionHisTableName(String versionHisTableName) {
        this.versionHisTableName = versionHisTableName;
    }

    public String getVersionEditTableName() {
        return versionEditTableName;
    }

    public void setVersionEditTableName(String versionEditTableName) {
        this.versionEditTableName = versionEditTableName;
    }

    public Boolean getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(Boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public String getStructType() {
        return structType;
    }

    public void setStructType(String structType) {
        this.structType = structType;
    }

    public String getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(String dataManageType) {
        this.dataManageType = dataManageType;
    }

    public Boolean getControlEnabled() {
        return controlEnabled;
    }

    public void setControlEnabled(Boolean controlEnabled) {
        this.controlEnabled = controlEnabled;
    }

    public List<EntityFieldDto> getEntityFields() {
        return entityFields;
    }

    public void setEntityFields(List<EntityFieldDto> entityFields) {
        this.entityFields = entityFields;
    }

    public List<EntityFieldGroupDto> getEntityFieldGroups() {
        return entityFieldGroups;
    }

    public void setEntityFieldGroups(List<EntityFieldGroupDto> entityFieldGroups) {
        this.entityFieldGroups = entityFieldGroups;
    }

    public List<EntityRelateDto> getEntityRelates() {
        return entityRelates;
    }

    public void setEntityRelates(List<EntityRelateDto> entityRelates) {
        this.entityRelates = entityRelates;
    }

    public List<RuleExpressionDto> getRuleExpressions() {
        return ruleExpressions;
    }

    public void setRuleExpressions(List<RuleExpressionDto> ruleExpressions) {
        this.ruleExpressions = ruleExpressions;
    }

    public Map<String, String> getFieldCodeToColumnName() {
        return fieldCodeToColumnName;
    }

    public void setFieldCodeToColumnName(Map<String, String> fieldCodeToColumnName) {
        this.fieldCodeToColumnName = fieldCodeToColumnName;
    }

    public String getCodeRuleEntityCode() {
        return codeRuleEntityCode;
    }

    public void setCodeRuleEntityCode(String codeRuleEntityCode) {
        this.codeRuleEntityCode = codeRuleEntityCode;
    }

    public Boolean getExtendEnabled() {
        return extendEnabled;
    }

    public void setExtendEnabled(Boolean extendEnabled) {
        this.extendEnabled = extendEnabled;
    }

    /**
     * Same short-circuit scan as returnCodeFlag, applied to permissionFlag.
     */
    public Boolean returnPermissionFlag() {
        if(CollectionUtils.isEmpty(entityFields)){
            return false;
        }
        for (EntityFieldDto entityField : entityFields) {
            if (entityField.getPermissionFlag()!=null && entityField.getPermissionFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the fields that returnPermissionFlag looks for. The result is empty exactly when
     * that method returns false.
     */
    public List<EntityFieldDto> returnPermissionFields(){
        if (CollectionUtils.isEmpty(entityFields)) {
            return Collections.emptyList();
        }
        return entityFields.stream().filter(f -> Boolean.TRUE.equals(f.getPermissionFlag())).collect(Collectors.toList());
    }

    /**
     * Returns the first CATEGORY_PROPERTY field in list order, or null. Only a null list takes the
     * early exit; an empty list falls through to findFirst and also gives null.
     */
    public EntityFieldDto returnCategoryField() {
        if (null == getEntityFields()) {
            return null;
        }
        return getEntityFields().stream()
                .filter(f -> FieldPropertyType.CATEGORY_PROPERTY.equals(f.getFieldPropertyType()))
                .findFirst().orElse(null);
    }

    /**
     * Computes the answer from the fields and caches it only when it has not been set explicitly.
     * A null field list returns false without caching, so a later call still scans fields that are
     * added afterwards.
     */
    public Boolean getHasCategoryFields() {
        if (hasCategoryFields==null) {
        	if(entityFields==null) {
        		return false;
        	}
        	hasCategoryFields = entityFields.stream()
                    .anyMatch(f -> FieldPropertyType.CATEGORY_PROPERTY.equals(f.getFieldPropertyType()));
        }
        return hasCategoryFields;
    }

    public void setHasCategoryFields(Boolean hasCategoryFields) {
        this.hasCategoryFields = hasCategoryFields;
    }

    public EntityBomConfigDto getEntityBomConfig() {
        return entityBomConfig;
    }

    public void setEntityBomConfig(EntityBomConfigDto entityBomConfig) {
        this.entityBomConfig = entityBomConfig;
    }

    public List<EntitySelectConfigDto> getEntitySelectConfigDto() {
        return entitySelectConfigDto;
    }

    public void setEntitySelectConfigDto(List<EntitySelectConfigDto> entitySelectConfigDto) {
        this.entitySelectConfigDto = entitySelectConfigDto;
    }

    public SimilarityRuleDto getSimilarityRuleDto() {
        return similarityRuleDto;
    }

    public void setSimilarityRuleDto(SimilarityRuleDto similarityRuleDto) {
        this.similarityRuleDto = similarityRuleDto;
    }

    public Boolean getValidateDraftEditor() {
        return validateDraftEditor;
    }

    public void setValidateDraftEditor(Boolean validateDraftEditor) {
        this.validateDraftEditor = validateDraftEditor;
    }

    public EntitySyncConfigDto getEntitySyncConfigDto() {
        return entitySyncConfigDto;
    }

    public void setEntitySyncConfigDto(EntitySyncConfigDto entitySyncConfigDto) {
        this.entitySyncConfigDto = entitySyncConfigDto;
    }

    public Boolean getEnableOwnerCheck() {
        return enableOwnerCheck;
    }

    public void setEnableOwnerCheck(Boolean enableOwnerCheck) {
        this.enableOwnerCheck = enableOwnerCheck;
    }

    public EntityOwnerConfig getOwnerConfig() {
        return ownerConfig;
    }

    public void setOwnerConfig(EntityOwnerConfig ownerConfig) {
        this.ownerConfig = ownerConfig;
    }

    public Boolean getEnableFlowTaskData() {
        return enableFlowTaskData;
    }

    public void setEnableFlowTaskData(Boolean enableFlowTaskData) {
        this.enableFlowTaskData = enableFlowTaskData;
    }

    public Map<String, EntityCascadedUpdateConfigDto> getCascadedUpdateConfig() {
        return cascadedUpdateConfig;
    }

    public void setCascadedUpdateConfig(Map<String, EntityCascadedUpdateConfigDto> cascadedUpdateConfig) {
        this.cascadedUpdateConfig = cascadedUpdateConfig;
    }

    public Boolean getEnableI18n() {
        return enableI18n;
    }

    public void setEnableI18n(Boolean enableI18n) {
        this.enableI18n = enableI18n;
    }
}
