/*
 * Request body for an entity's basic settings: a required name, an optional description, feature
 * switches, structure type, backing table name, query resource and owner-check configuration.
 * Every switch is a Boolean that starts false except validateDraftEditor, which starts true, and
 * structType starts at NORMAL. A new instance holds those defaults until a setter changes them.
 * Plain getters and setters expose each field, and BaseEntityUpdateDto extends this class with a
 * version.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EntityOwnerConfig;
import com.renrelin.mp.basic.data.api.metadata.StructType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(title = "实体基础参数")
public class BaseEntityDto {

    @Schema(title = "名称")
    @NotBlank
    private String name;

    @Schema(title = "描述")
    private String description;

    /**
     * The switches are Boolean wrappers, so a setter can store null over the false default; code
     * that unboxes such a value then throws NullPointerException.
     */
    @Schema(title = "受控允许")
    private Boolean controlEnabled = false;

    @Schema(title = "编排允许")
    private Boolean arrangeEnabled = false;

    @Schema(title = "扩展允许")
    private Boolean extendEnabled = false;

    @Schema(title = "编码允许")
    private Boolean codeEnabled = false;

    @Schema(title = "开启实体变动记录")
    private Boolean logChange = false;

    /**
     * The schema text marks this field and logicDelete as unchangeable after release; this class
     * itself stores whatever value a setter passes.
     */
    @Schema(title = "支持版本化数据管理, 发版后不许更改")
    private Boolean supportVersion = false;

    @Schema(title = "支持逻辑删除, 发版后不许更改")
    private Boolean logicDelete = false;

    /**
     * Defaults to NORMAL; the setter also accepts null, which replaces that default.
     */
    @Schema(title = "结构类型")
    private StructType structType = StructType.NORMAL;

    @Schema(title = "对应表名")
    private String realTableName;

    /**
     * Per the schema, this is the id of either an application resource or a low-code form; the
     * field itself doesn't record which kind.
     */
    @Schema(title = "查询资源，应用资源Id或者低代码表单的Id")
    private Long queryResource;

    /**
     * This is the only switch that defaults to true; the schema describes it as rejecting draft
     * editing by more than one person.
     */
    @Schema(title = "校验草稿不可多人编辑")
    private Boolean validateDraftEditor = true;

    @Schema(title = "启用所有者检查")
    private Boolean enableOwnerCheck = false;

    @Schema(title = "所有者配置")
    private EntityOwnerConfig ownerConfig;

    @Schema(title = "开启冗余流程任务数据")
    private Boolean enableFlowTaskData = false;

    @Schema(title = "开启多语言")
    private Boolean enableI18n = false;

    public Boolean getEnableI18n() {
        return enableI18n;
    }

    public void setEnableI18n(Boolean enableI18n) {
        this.enableI18n = enableI18n;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getControlEnabled() {
        return controlEnabled;
    }

    public void setControlEnabled(Boolean controlEnabled) {
        this.controlEnabled = controlEnabled;
    }

    public Boolean getArrangeEnabled() {
        return arrangeEnabled;
    }

    public void setArrangeEnabled(Boolean arrangeEnabled) {
        this.arrangeEnabled = arrangeEnabled;
    }

    public Boolean getExtendEnabled() {
        return extendEnabled;
    }

    public void setExtendEnabled(Boolean extendEnabled) {
        this.extendEnabled = extendEnabled;
    }

    public Boolean getCodeEnabled() {
        return codeEnabled;
    }

    public void setCodeEnabled(Boolean codeEnabled) {
        this.codeEnabled = codeEnabled;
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

    public Boolean getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(Boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public StructType getStructType() {
        return structType;
    }

    public void setStructType(StructType structType) {
        this.structType = structType;
    }

    public String getRealTableName() {
        return realTableName;
    }

    public void setRealTableName(String realTableName) {
        this.realTableName = realTableName;
    }

    public Long getQueryResource() {
        return queryResource;
    }

    public void setQueryResource(Long queryResource) {
        this.queryResource = queryResource;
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
