/*
 * Collects filter criteria for querying entity versions, on top of the members inherited from
 * OrderPageParam. The schema titles mark some criteria as exact values (code, version, entityId,
 * domainId, centerId, dataManageType) and others as fuzzy matches (codeLike, nameLike,
 * domainNameLike). It also holds code lists to include or exclude and three tri-state flags. No
 * field has a default or a validation annotation, so a new instance has every criterion null and
 * the class itself rejects nothing.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.DataManageType;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

@Schema(title= "实体版本查询")
public class EntityReleaseQueryDto extends OrderPageParam {
    /**
     * Per the schema titles, applicationCode and applicationVersion are meant to be sent together,
     * but no annotation here ties them, so a request carrying only one of them is accepted as is.
     */
    @Schema(title="应用编码（需要与应用版本号同时查询）")
    private String applicationCode;
    @Schema(title="应用版本号（需要与应用编码同时查询）")
    private String applicationVersion;
    @Schema(title="编码")
    private String code;
    @Schema(title="编码，模糊查询条件")
    private String codeLike;
    @Schema(title="名称，模糊查询条件")
    private String nameLike;
    /**
     * codeNotIn and codes hold the lists the caller passed in, and the getters return that same
     * List instance, so a change made through a getter is seen wherever the list was set from, and
     * the reverse.
     */
    @Schema(title="排除编码")
    private List<String> codeNotIn;

    /**
     * 是属于编码集合查询
     */
    @Schema(title="编码集合")
    private List<String> codes;
    /**
     * 版本号
     */
    @Schema(title="版本号")
    private String version;

    /**
     * 是否当前最新版本
     */
    @Schema(title="是否当前最新版本标识")
    private Boolean currentFlag;

    /**
     * 编码允许
     */
    @Schema(title="编码允许")
    private Boolean codeEnabled;

    /**
     * 受控允许
     */
    @Schema(title="受控允许")
    private Boolean controlEnabled;

    /**
     * 实体id
     */
    @Schema(title="实体id")
    private Long entityId;
    /**
     * 数据维护类型
     */
    @Schema(title="数据维护类型")
    private DataManageType dataManageType;

    /**
     * 领域id
     */
    @Schema(title="领域id")
    private Long domainId;

    /**
     * 中心id
     */
    @Schema(title="中心id")
    private Long centerId;

    /**
     * 领域名称模糊查询条件
     */
    @Schema(title="领域名称模糊查询条件")
    private String domainNameLike;

    public Boolean getControlEnabled() {
        return controlEnabled;
    }

    public void setControlEnabled(Boolean controlEnabled) {
        this.controlEnabled = controlEnabled;
    }

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public String getCodeLike() {
        return codeLike;
    }

    public void setCodeLike(String codeLike) {
        this.codeLike = codeLike;
    }

    public String getNameLike() {
        return nameLike;
    }

    public void setNameLike(String nameLike) {
        this.nameLike = nameLike;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getCodeNotIn() {
        return codeNotIn;
    }

    public void setCodeNotIn(List<String> codeNotIn) {
        this.codeNotIn = codeNotIn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * currentFlag, codeEnabled and controlEnabled are boxed Booleans with three states: true,
     * false, and null for not set. Unboxing a null one into a boolean throws NullPointerException.
     */
    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }

    public Boolean getCodeEnabled() {
        return codeEnabled;
    }

    public void setCodeEnabled(Boolean codeEnabled) {
        this.codeEnabled = codeEnabled;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    /**
     * dataManageType is null until set, so code reading it must not assume an enum constant is
     * present.
     */
    public DataManageType getDataManageType() {
        return dataManageType;
    }

    public void setDataManageType(DataManageType dataManageType) {
        this.dataManageType = dataManageType;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getDomainNameLike() {
        return domainNameLike;
    }

    public void setDomainNameLike(String domainNameLike) {
        this.domainNameLike = domainNameLike;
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
}
