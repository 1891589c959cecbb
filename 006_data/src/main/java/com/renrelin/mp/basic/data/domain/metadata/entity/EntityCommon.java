/*
 * Holds the metadata that an entity definition and its published release share: code and name, the
 * owning data center and domain, feature switches, data-management and structure types, physical
 * table names, and the owning application. EntityRelease extends it and adds the release-only
 * state, and the tenant comes from the BusinessEntityWithTenant base. Every attribute is a plain
 * nullable property behind a get/set pair with no checks, so any value, null included, is stored
 * as given. Subclasses must supply getEntityId, so code that holds only this type can still reach
 * the source entity's id. EntityRelease answers it with its stored entityId.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.StructType;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 实体与实体发布版本的公共属性
 */
public abstract class EntityCommon extends BusinessEntityWithTenant {

    /**
     * 实体编码
     */
    private String code;

    /**
     * 实体名称
     */
    private String name;

    /**
     * 数据中心ID
     */
    private Long centerId;

    /**
     * 数据中心名称
     */
    private String centerName;

    /**
     * 数据中心编码
     */
    private String centerCode;

    /**
     * 领域ID
     */
    private Long domainId;

    /**
     * 领域名称
     */
    private String domainName;

    /**
     * 领域编码
     */
    private String domainCode;

    /**
     * 描述
     */
    private String description;

    /**
     * 管控允许
     */
    private Boolean controlEnabled;

    /**
     * 编排允许
     */
    private Boolean arrangeEnabled;

    /**
     * 扩展允许
     */
    private Boolean extendEnabled;

    /**
     * 编码允许
     */
    private Boolean codeEnabled;

    /**
     * 版本号
     */
    private String version;

    /**
     * 数据维护类型
     */
    private DataManageType dataManageType;

    /**
     * 是否记录变更日志
     */
    private Boolean logChange;

    /**
     * 是否版本化
     */
    private Boolean supportVersion;

    /**
     * 是否逻辑删除
     */
    private Boolean logicDelete;

    /**
     * 结构类型
     */
    private StructType structType;

    /**
     * 查询资源
     */
    private Long queryResource;

    /**
     * 真实表名
     */
    private String realTableName;

    /**
     * 版本化编辑表名
     */
    private String versionEditTableName;

    /**
     * 版本化历史表名
     */
    private String versionHisTableName;

    /**
     * 是否校验草稿编辑人
     */
    private Boolean validateDraftEditor;

    /**
     * 是否校验数据所有者
     */
    private Boolean enableOwnerCheck;

    /**
     * 是否启用流程任务数据
     */
    private Boolean enableFlowTaskData;

    /**
     * 是否启用多语言
     */
    private Boolean enableI18n;

    /**
     * 所属应用编码与版本号（在应用中创建的实体）
     */
    private String applicationCode;

    /**
     * Version half of the application pair described above applicationCode. It has no comment of
     * its own and is read and written only through its accessor pair. Nothing checks that it is
     * set together with applicationCode.
     */
    private String applicationVersion;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The data center is kept three times over: as the id here, and as the name and code below.
     * Nothing in this class keeps them in step, so a caller that changes one must set the other
     * two itself.
     */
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

    /**
     * The domain follows the same pattern as the data center. Id, name and code have separate
     * setters, and updating the id alone leaves the old name and code behind.
     */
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

    /**
     * Every switch in this class is a Boolean wrapper that stays null until set. Unboxing a null
     * one, as in an if test or an assignment to boolean, throws NullPointerException.
     * Boolean.TRUE.equals(getControlEnabled()) is the form that treats unset as off.
     */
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
     * The version is free text, and nothing here parses or orders it. For example, "1.10" and
     * "1.9" compare by plain string rules unless a caller defines its own ordering.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The enum is stored as given, and a null here means the type was never set rather than any
     * default value.
     */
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

    /**
     * Held as a Long rather than a flag, so it may be null or any long value. Nothing here checks
     * its range.
     */
    public Long getQueryResource() {
        return queryResource;
    }

    public void setQueryResource(Long queryResource) {
        this.queryResource = queryResource;
    }

    /**
     * The physical table name and the two versioning table names below are independent fields, and
     * none is derived from another. All three must be set explicitly by whoever builds the entity.
     */
    public String getRealTableName() {
        return realTableName;
    }

    public void setRealTableName(String realTableName) {
        this.realTableName = realTableName;
    }

    public String getVersionEditTableName() {
        return versionEditTableName;
    }

    public void setVersionEditTableName(String versionEditTableName) {
        this.versionEditTableName = versionEditTableName;
    }

    public String getVersionHisTableName() {
        return versionHisTableName;
    }

    public void setVersionHisTableName(String versionHisTableName) {
        this.versionHisTableName = versionHisTableName;
    }

    public Boolean getValidateDraftEditor() {
        return validateDraftEditor;
    }

    public void setValidateDraftEditor(Boolean validateDraftEditor) {
        this.validateDraftEditor = validateDraftEditor;
    }

    public Boolean getEnableOwnerCheck() {
        return enableOwnerCheck;
    }

    public void setEnableOwnerCheck(Boolean enableOwnerCheck) {
        this.enableOwnerCheck = enableOwnerCheck;
    }

    public Boolean getEnableFlowTaskData() {
        return enableFlowTaskData;
    }

    public void setEnableFlowTaskData(Boolean enableFlowTaskData) {
        this.enableFlowTaskData = enableFlowTaskData;
    }

    public Boolean getEnableI18n() {
        return enableI18n;
    }

    public void setEnableI18n(Boolean enableI18n) {
        this.enableI18n = enableI18n;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }


    /**
     * 实体ID: the entity's own id, or for a release the id of the entity it was taken from
     */
    public abstract Long getEntityId();

}
