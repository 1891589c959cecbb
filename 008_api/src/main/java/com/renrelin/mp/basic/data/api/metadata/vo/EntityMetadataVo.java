/*
 * Carries all the metadata needed to load and render one entity as a single object. This covers
 * its identity and flags, its fields, field groups, relations and templates, and its BOM, list,
 * similarity-rule and owner settings. It is a plain mutable bean, filled through setters and read
 * back through getters, and each property has an @Schema title for the OpenAPI docs. The four
 * collection properties start as empty lists, so a new instance can be iterated without null
 * checks; every other property, including the entitySelectConfig list, starts as null. Only
 * version is normalised: both its getter and its setter turn null into an empty string.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.EntityOwnerConfig;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityBomConfigDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntitySelectConfigDto;
import com.renrelin.mp.basic.data.api.rule.dto.SimilarityRuleDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 加载渲染实体元数据VO, 一个整体
 */
public class EntityMetadataVo {

    @Schema(title = "对应发布实体的id")
    private Long releaseId;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "数据维护类型")
    private DataManageType dataManageType;

    /**
     * This and the other Boolean wrappers below can be null as well as true or false, so callers
     * that unbox them must handle the unset case.
     */
    @Schema(title = "支持版本化数据管理")
    private Boolean supportVersion;

    @Schema(title = "支持逻辑删除")
    private Boolean logicDelete;

    @Schema(title = "开启实体变动记录")
    private Boolean logChange;

    @Schema(title = "结构类型")
    private StructType structType;

    /**
     * Starts empty rather than null, like fieldGroups, relates and excels below, but setFields can
     * still replace it with null, so the empty default holds only until a setter overrides it.
     */
    @Schema(title = "字段")
    private List<EntityFieldMetadataVo> fields = new ArrayList<>();

    @Schema(title = "属性组")
    private List<EntityFieldGroupMetadataVo> fieldGroups = new ArrayList<>();

    @Schema(title = "关联关系")
    private List<EntityRelateMetadataVo> relates = new ArrayList<>();

    @Schema(title = "模板")
    private List<EntityExcelMetadataVo> excels = new ArrayList<>();

    @Schema(title = "实体中心url前缀")
    private String urlPrefix;

    @Schema(title = "描述")
    private String description;

    @Schema(title = "实体bom配置")
    private EntityBomConfigDto entityBomConfig;

    /**
     * Unlike the other lists, this one has no initializer and stays null until
     * setEntitySelectConfig is called.
     */
    @Schema(title = "列表配置")
    private List<EntitySelectConfigDto> entitySelectConfig;

    @Schema(title = "租户ID")
    private Long tenantId;

    @Schema(title = "分类编码")
    private String categoryCode;

    @Schema(title = "相似度规则配置")
    private SimilarityRuleDto similarityRuleDto;

    /**
     * Read and written only through getVersion and setVersion, which keep what callers see
     * non-null.
     */
    @Schema(title = "版本号")
    private String version;

    @Schema(title = "校验草稿不可多人编辑")
    private Boolean validateDraftEditor;

    @Schema(title = "启用所有者检查")
    private Boolean enableOwnerCheck;

    @Schema(title = "所有者配置")
    private EntityOwnerConfig ownerConfig;

    @Schema(title = "开启冗余流程任务数据")
    private Boolean enableFlowTaskData;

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

    /**
     * Applies the same null-to-empty default as the setter, so a fresh instance whose version was
     * never set returns "" rather than null.
     */
    public String getVersion() {
        return StringUtils.defaultString(version);
    }

    /**
     * A null argument is stored as an empty string, so passing null and reading the value back
     * yields "".
     */
    public void setVersion(String version) {
        this.version = StringUtils.defaultString(version);
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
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

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    public Boolean getSupportVersion() {
        return supportVersion;
    }

    public void setSupportVersion(Boolean supportVersion) {
        this.supportVersion = supportVersion;
    }

    public Boolean getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(Boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public Boolean getLogChange() {
        return logChange;
    }

    public void setLogChange(Boolean logChange) {
        this.logChange = logChange;
    }

    public StructType getStructType() {
        return structType;
    }

    public void setStructType(StructType structType) {
        this.structType = structType;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * object's fields directly.
     */
    public List<EntityFieldMetadataVo> getFields() {
        return fields;
    }

    /**
     * Keeps the caller's reference as given, so the list is shared and later changes made through
     * either reference are seen by both.
     */
    public void setFields(List<EntityFieldMetadataVo> fields) {
        this.fields = fields;
    }

    public List<EntityFieldGroupMetadataVo> getFieldGroups() {
        return fieldGroups;
    }

    public void setFieldGroups(List<EntityFieldGroupMetadataVo> fieldGroups) {
        this.fieldGroups = fieldGroups;
    }

    public List<EntityRelateMetadataVo> getRelates() {
        return relates;
    }

    public void setRelates(List<EntityRelateMetadataVo> relates) {
        this.relates = relates;
    }

    public List<EntityExcelMetadataVo> getExcels() {
        return excels;
    }

    public void setExcels(List<EntityExcelMetadataVo> excels) {
        this.excels = excels;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EntityBomConfigDto getEntityBomConfig() {
        return entityBomConfig;
    }

    public void setEntityBomConfig(EntityBomConfigDto entityBomConfig) {
        this.entityBomConfig = entityBomConfig;
    }

    public List<EntitySelectConfigDto> getEntitySelectConfig() {
        return entitySelectConfig;
    }

    public void setEntitySelectConfig(List<EntitySelectConfigDto> entitySelectConfig) {
        this.entitySelectConfig = entitySelectConfig;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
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

    public Boolean getEnableFlowTaskData() {
        return enableFlowTaskData;
    }

    public void setEnableFlowTaskData(Boolean enableFlowTaskData) {
        this.enableFlowTaskData = enableFlowTaskData;
    }
}
