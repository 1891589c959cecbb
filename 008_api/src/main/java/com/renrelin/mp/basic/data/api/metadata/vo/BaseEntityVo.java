/*
 * Holds the descriptive and behavioural settings of one entity on top of EntityMinVo: the owning
 * center and domain, feature switches, versioning, the storage table, the query resource, owner
 * checking and i18n. Each field is exposed as a plain getter and setter pair. Apart from the
 * version, every accessor stores and returns its value unchanged, so nulls pass straight through.
 * The version is the one normalized field: both its setter and its getter turn null into an empty
 * string.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.EntityOwnerConfig;
import com.renrelin.mp.basic.data.api.metadata.StructType;

import io.swagger.v3.oas.annotations.media.Schema;

import org.apache.commons.lang3.StringUtils;

/**
 * BaseEntityEditVo extends this class in this document. Every field, including each Boolean flag,
 * starts null.
 */
public class BaseEntityVo extends EntityMinVo {
    /**
     * Center id, name and code are three independent fields, and nothing here keeps them in step,
     * so whoever fills one should fill the matching ones too.
     */
    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "中心地址前缀")
    private String urlPrefix;

    /**
     * Domain id, name and code are likewise set one by one, with no cross-check between them in
     * this class.
     */
    @Schema(title = "领域id")
    private Long domainId;

    @Schema(title = "领域名称")
    private String domainName;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "描述")
    private String description;

    /**
     * The enable flags from here on are Boolean objects, not primitives, so an unset flag is null
     * rather than false. Unboxing one in an if or with ! throws a NullPointerException, so compare
     * with Boolean.TRUE.equals instead.
     */
    @Schema(title = "受控允许")
    private Boolean controlEnabled;

    @Schema(title = "编排允许")
    private Boolean arrangeEnabled;

    @Schema(title = "扩展允许")
    private Boolean extendEnabled;

    @Schema(title = "编码允许")
    private Boolean codeEnabled;

    @Schema(title = "版本号")
    private String version;

    /**
     * releaseFlag is an Integer, so it can also be null, and no allowed values are checked here.
     */
    @Schema(title = "发布标识")
    private Integer releaseFlag;

    /**
     * Enum-typed fields such as this one and structType are null until set.
     */
    @Schema(title = "数据维护类型")
    private DataManageType dataManageType;

    @Schema(title = "开启实体变动记录")
    private Boolean logChange;

    @Schema(title = "支持版本化数据管理")
    private Boolean supportVersion;

    @Schema(title = "支持逻辑删除")
    private Boolean logicDelete;

    @Schema(title = "结构类型")
    private StructType structType;


    /**
     * Nothing ties the access path to this id here, so when the id changes the caller must update
     * the path as well.
     */
    @Schema(title = "查询资源，应用资源Id或者低代码表单的Id")
    private Long queryResource;

    @Schema(title = "查询资源为应用资源Id时，此处为资源的accessPath")
    private String queryResourceAccessPath;

    @Schema(title = "对应表名")
    private String realTableName;

    @Schema(title = "校验草稿不可多人编辑")
    private Boolean validateDraftEditor;

    @Schema(title = "启用所有者检查")
    private Boolean enableOwnerCheck;

    /**
     * ownerConfig can be non-null while enableOwnerCheck is null or false, because the two are set
     * independently.
     */
    @Schema(title = "所有者配置")
    private EntityOwnerConfig ownerConfig;

    @Schema(title = "开启冗余流程任务数据")
    private Boolean enableFlowTaskData;

    @Schema(title = "开启多语言")
    private Boolean enableI18n;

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

    public String getQueryResourceAccessPath() {
        return queryResourceAccessPath;
    }

    public void setQueryResourceAccessPath(String queryResourceAccessPath) {
        this.queryResourceAccessPath = queryResourceAccessPath;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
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


    /**
     * Returns "" for a version that was never set or was set to null, so callers can use string
     * methods on the result without a null check; a new instance gives "" rather than null.
     */
    public String getVersion() {
        return StringUtils.defaultString(version);
    }

    /**
     * Normalizes on write as well, so the field is never null after this setter runs:
     * setVersion(null) stores "" and setVersion("1.0") stores "1.0".
     */
    public void setVersion(String version) {
        this.version = StringUtils.defaultString(version);
    }

    public Integer getReleaseFlag() {
        return releaseFlag;
    }

    public void setReleaseFlag(Integer releaseFlag) {
        this.releaseFlag = releaseFlag;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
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

    /**
     * Returned as stored, with no default applied, unlike getVersion.
     */
    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }
}
