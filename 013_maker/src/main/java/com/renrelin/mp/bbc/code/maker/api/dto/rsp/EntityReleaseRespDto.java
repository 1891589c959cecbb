/*
 * Describes one released entity for code-rule configuration. It holds a row id and an entity id,
 * the center and domain it belongs to, its own name, code and description, four capability flags,
 * a version string and a current-version flag. There is no validation and no derived field; every
 * value is exactly what the producer set.
 */
package com.renrelin.mp.bbc.code.maker.api.dto.rsp;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 可配置编码规则的已发布实体
 */
public class EntityReleaseRespDto {

    /**
     * Two ids are kept, id for this row and entityId for the entity, and nothing here requires
     * them to be equal.
     */
    @Schema(title = "id")
    private Long id;

    @Schema(title = "实体id")
    private Long entityId;

    /**
     * The center and the domain are each given as an id, name and code triple, flattened into this
     * object rather than nested; each part is set on its own, so a triple can be partly null.
     */
    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "领域id")
    private Long domainId;

    @Schema(title = "领域名称")
    private String domainName;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "名称")
    private String name;

    @Schema(title = "编码")
    private String code;

    @Schema(title = "描述")
    private String description;

    /**
     * The four enabled flags are independent boxed Booleans, so each can be true, false or null,
     * and none is derived from another here.
     */
    @Schema(title = "受控允许")
    private Boolean controlEnabled;

    @Schema(title = "编排允许")
    private Boolean arrangeEnabled;

    @Schema(title = "扩展允许")
    private Boolean extendEnabled;

    @Schema(title = "编码允许")
    private Boolean codeEnabled;

    /**
     * Version is a free string, so ordering versions as strings need not match numeric order; for
     * example, "10" sorts before "9".
     */
    @Schema(title = "版本号")
    private String version;

    /**
     * The current flag is stored as set by the producer and is not computed from version, so the
     * two are kept consistent only by whoever fills them.
     */
    @Schema(title = "是否当前最新版本标识")
    private Boolean currentFlag;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Boxed getter: unboxing a null result into a boolean throws NullPointerException, so callers
     * should test for null first.
     */
    public Boolean getCurrentFlag() {
        return currentFlag;
    }

    public void setCurrentFlag(Boolean currentFlag) {
        this.currentFlag = currentFlag;
    }
}
