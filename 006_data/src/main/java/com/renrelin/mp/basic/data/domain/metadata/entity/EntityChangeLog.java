/*
 * Records one change to an entity definition in bd_entity_change_log. A row holds the change type;
 * the entity, its data center and its domain, each by id, code and name; the device id, request IP
 * and trace id; and the change detail. Names and codes are plain stored values kept next to the
 * ids, so a row keeps them as they were written. The change detail is an object that @ColumnType
 * maps to its column through EntityDefineChangeDetailTypeHandler. toVo copies a row into an
 * EntityChangeLogVo with its id.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.renrelin.mp.basic.data.api.metadata.dto.EntityDefineChangeDetail;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityChangeLogVo;
import com.renrelin.mp.basic.data.domain.metadata.repository.handler.EntityDefineChangeDetailTypeHandler;
import com.renrelin.mp.bc.common.utils.BeanUtils;
import com.renrelin.mp.bc.dal.ColumnType;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithTenant;

/**
 * 实体定义变更日志
 */
@Table(name = "bd_entity_change_log")
public class EntityChangeLog extends BusinessEntityWithTenant {

    /**
     * 变更类型
     */
    private Integer changeType;

    /**
     * 实体ID
     */
    private Long entityId;

    /**
     * 实体编码
     */
    private String entityCode;

    /**
     * 实体名称
     */
    private String entityName;

    /**
     * 数据中心ID
     */
    private Long centerId;

    /**
     * 数据中心编码
     */
    private String centerCode;

    /**
     * 数据中心名称
     */
    private String centerName;

    /**
     * 领域ID
     */
    private Long domainId;

    /**
     * 领域编码
     */
    private String domainCode;

    /**
     * 领域名称
     */
    private String domainName;

    /**
     * 设备ID
     */
    private String deviceId;

    /**
     * 请求IP
     */
    private String requestIp;

    /**
     * 链路ID
     */
    private String traceId;

    /**
     * 变更明细
     */
    @ColumnType(typeHandler = EntityDefineChangeDetailTypeHandler.class)
    private EntityDefineChangeDetail changeDetail;

    public Integer getChangeType() {
        // A plain Integer; nothing in this class limits which values it may hold.
        return changeType;
    }

    public void setChangeType(Integer changeType) {
        this.changeType = changeType;
    }

    public Long getEntityId() {
        // entityId, entityCode and entityName are separate fields; nothing here keeps them in step
        // with the entity itself.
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
        // The data center and domain fields, like the entity fields, are set by whoever writes the
        // row; this class derives none of them.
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
        // deviceId, requestIp and traceId are held as given. The log fills in no request data
        // itself.
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public EntityDefineChangeDetail getChangeDetail() {
        // Returned as an object; converting it to and from the stored column is left to the type
        // handler named on the field.
        return changeDetail;
    }

    public void setChangeDetail(EntityDefineChangeDetail changeDetail) {
        this.changeDetail = changeDetail;
    }


    public EntityChangeLogVo toVo() {
        EntityChangeLogVo vo = BeanUtils.copyProperties(new EntityChangeLogVo(), this);
        // The id is set after the copy so the vo names this log row.
        vo.setId(this.getId());
        return vo;
    }

}
