/*
 * Extends EntityMinVo with what an entity list row shows: its center and domain, capability flags,
 * versioning and release status, data-management and structure types, and the last-modifier
 * details. Every accessor just stores and returns its value, with one exception. version passes
 * through StringUtils.defaultString in both the setter and the getter, so getVersion never returns
 * null. All Boolean and Integer fields have no default and stay null until set.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.basic.data.api.metadata.StructType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * 实体列表视图
 */
@Schema(title = "实体列表视图")
public class EntityListVo extends EntityMinVo {

    /**
     * The center's id, name and code are held as separate fields. Nothing in this class keeps them
     * consistent with each other.
     */
    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "中心编码")
    private String centerCode;

    /**
     * The domain's id, name and code are independent fields, the same as the center's.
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
     * This flag and the three after it are Boolean with no default. A null value means not set,
     * which is distinct from false.
     */
    @Schema(title = "受控允许")
    private Boolean controlEnabled;

    @Schema(title = "编排允许")
    private Boolean arrangeEnabled;

    @Schema(title = "扩展允许")
    private Boolean extendEnabled;

    @Schema(title = "编码允许")
    private Boolean codeEnabled;

    @Schema(title = "开启实体变动记录")
    private Boolean logChange;

    @Schema(title = "支持版本化数据管理")
    private Boolean supportVersion;

    /**
     * The field itself can still be null when setVersion has never been called. That is why
     * getVersion normalises again on read.
     */
    @Schema(title = "版本号")
    private String version;

    /**
     * Unlike version, this value is not normalised, so a null edit version stays null.
     */
    @Schema(title = "编辑版本")
    private String editVersion;

    /**
     * Stored as a raw Integer. This class does not check which values are allowed.
     */
    @Schema(title = "发布标识")
    private Integer releaseFlag;

    @Schema(title = "发版异常信息")
    private String releasingErrorMsg;

    @Schema(title = "数据维护类型")
    private DataManageType dataManageType;

    @Schema(title = "结构类型")
    private StructType structType;

    @Schema(title = "支持逻辑删除")
    private Boolean logicDelete;

    @Schema(title = "最后修改人ID")
    private Long lastModifiedUserId;

    @Schema(title = "最后修改人")
    private String lastModifiedUserName;

    /**
     * java.util.Date is mutable and is stored by reference. Changing the instance returned by the
     * getter therefore changes this object.
     */
    @Schema(title = "最后修改时间")
    private Date lastModifiedTime;

    public Long getLastModifiedUserId() {
        return lastModifiedUserId;
    }

    public void setLastModifiedUserId(Long lastModifiedUserId) {
        this.lastModifiedUserId = lastModifiedUserId;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public Boolean getLogicDelete() {
        return logicDelete;
    }

    public void setLogicDelete(Boolean logicDelete) {
        this.logicDelete = logicDelete;
    }

    public String getEditVersion() {
        return editVersion;
    }

    public void setEditVersion(String editVersion) {
        this.editVersion = editVersion;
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

    /**
     * Example: an unset or null field returns "", and "1.0" is returned unchanged. This lets
     * callers concatenate or compare the result without a null check.
     */
    public String getVersion() {
        return StringUtils.defaultString(version);
    }

    public void setVersion(String version) {
        // Null input is stored as "", so a field written through this setter never holds null.
        this.version = StringUtils.defaultString(version);
    }

    public Integer getReleaseFlag() {
        return releaseFlag;
    }

    public void setReleaseFlag(Integer releaseFlag) {
        this.releaseFlag = releaseFlag;
    }

    public String getReleasingErrorMsg() {
        return releasingErrorMsg;
    }

    public void setReleasingErrorMsg(String releasingErrorMsg) {
        this.releasingErrorMsg = releasingErrorMsg;
    }

    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    /**
     * Has no default. It is null until the setter is called.
     */
    public StructType getStructType() {
        return structType;
    }

    public void setStructType(StructType structType) {
        this.structType = structType;
    }
}
