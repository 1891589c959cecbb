/*
 * Describes one recorded change to an entity definition, as returned to callers reading the change
 * history. Besides the entity, it names the center and the domain the entity belongs to, each by
 * id, code and name, so a history row can be shown without further lookups. It also keeps the
 * request context, the structured change detail, the operator and the time. Every field is a plain
 * property with no validation, so any may be null.
 */
package com.renrelin.mp.basic.data.api.metadata.vo;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityDefineChangeDetail;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

@Schema(title = "实体变更记录")
public class EntityChangeLogVo {

    @Schema(title = "id")
    private Long id;

    /**
     * Kept as a raw Integer rather than an enum, so the allowed change codes are not checked here,
     * and null is possible.
     */
    @Schema(title = "变更类型")
    private Integer changeType;

    /**
     * The entity is identified three ways: id, code and name. The values are copied in by whoever
     * fills this object, and nothing here keeps them consistent.
     */
    @Schema(title = "实体id")
    private Long entityId;

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体名称")
    private String entityName;

    @Schema(title = "中心id")
    private Long centerId;

    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "领域id")
    private Long domainId;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "领域名称")
    private String domainName;

    /**
     * deviceId, requestIp and traceId capture the context of the request that made the change.
     * They are free-form strings with no format check.
     */
    @Schema(title = "设备id")
    private String deviceId;

    @Schema(title = "请求ip")
    private String requestIp;

    @Schema(title = "链路id")
    private String traceId;

    /**
     * The getter hands back this same detail object, so a caller that edits it changes this log
     * entry too.
     */
    @Schema(title = "变更明细")
    private EntityDefineChangeDetail changeDetail;

    /**
     * The createdUser fields and createdTime describe the operator and the moment of the change,
     * not the creation of the entity itself.
     */
    @Schema(title = "操作人id")
    private Long createdUserId;

    @Schema(title = "操作人")
    private String createdUserName;

    /**
     * A java.util.Date is mutable and is stored and returned as given, without copying.
     */
    @Schema(title = "操作时间")
    private Date createdTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getChangeType() {
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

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

    public Long getCenterId() {
        return centerId;
    }

    public void setCenterId(Long centerId) {
        this.centerId = centerId;
    }

    public String getCenterCode() {
        return centerCode;
    }

    public void setCenterCode(String centerCode) {
        this.centerCode = centerCode;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public EntityDefineChangeDetail getChangeDetail() {
        return changeDetail;
    }

    public void setChangeDetail(EntityDefineChangeDetail changeDetail) {
        this.changeDetail = changeDetail;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
