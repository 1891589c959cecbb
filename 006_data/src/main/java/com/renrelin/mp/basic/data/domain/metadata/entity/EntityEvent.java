/*
 * Holds one entity event stored in bd_entity_event, including its graph as node, edge and location
 * JSON and the function metadata derived from them. fromCreateDto and modify both copy a dto onto
 * the event by property name and then rebuild functionMetaContent through DagObject, so after
 * either call the derived field matches the node and edge content. toVo, toEntityEventSimpleDto
 * and getFunctionNodeMetaList read the event back out, and the last two do so by parsing
 * functionMetaContent.
 */
package com.renrelin.mp.basic.data.domain.metadata.entity;

import com.alibaba.fastjson.JSON;
import com.renrelin.mp.basic.data.api.BasicDataApiResultCode;
import com.renrelin.mp.basic.data.api.metadata.EventType;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventCreateDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventModifyDto;
import com.renrelin.mp.basic.data.api.metadata.dto.EntityEventSimpleDto;
import com.renrelin.mp.basic.data.api.metadata.dto.FunctionNodeDto;
import com.renrelin.mp.basic.data.api.metadata.vo.EntityEventVo;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.exception.AssertUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.common.utils.JsonUtils;
import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;
import com.renrelin.mp.entity.common.dto.FunctionNodeMetaDto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;

/**
 * 业务实体事件
 */
@Table(name = "bd_entity_event")
public class EntityEvent extends BusinessEntityWithAppInstance {
    private String centerCode;
    private String centerName;
    private String domainCode;
    private String domainName;
    private String entityName;
    private String entityCode;
    private EventType eventType;
    private String name;
    private String conditionExpression;
    private String nodeContent;
    private String locationContent;
    private String edgeContent;
    /**
     * JSON list of function node metadata produced by DagObject.build; only handleNodeContent and
     * its setter set it.
     */
    private String functionMetaContent;
    private BasicStatus status;

    /**
     * The tenant id always comes from the current request context, and it is set after the
     * property copy so it replaces any copied value. Throws when nodeContent or edgeContent is
     * blank, or when the graph has an edge to an unknown node.
     */
    public static EntityEvent fromCreateDto(EntityEventCreateDto dto) {
        EntityEvent entityEvent = new EntityEvent();
        BeanUtils.copyProperties(dto, entityEvent);
        entityEvent.setTenantId(ServiceContext.getContext().getRequestTenantId());
        // 将节点和边解析为函数节点元数据
        entityEvent.handleNodeContent();
        return entityEvent;
    }

    /**
     * Both JSON fields must be non-blank, or EMPTY_VALUE is thrown naming the field. The build
     * result then overwrites functionMetaContent, so any value set earlier is lost.
     */
    private void handleNodeContent() {
        AssertUtil.notBlank(nodeContent, BasicDataApiResultCode.EMPTY_VALUE,"nodeContent");
        AssertUtil.notBlank(edgeContent, BasicDataApiResultCode.EMPTY_VALUE,"edgeContent");
        DagObject dagObject = DagObject.convert(nodeContent, edgeContent);
        this.functionMetaContent = dagObject.build();
    }

    /**
     * Spring's BeanUtils copies every matching property, nulls included. So if the dto carries
     * nodeContent or edgeContent, a null there clears the stored value, and the rebuild then fails
     * its blank check.
     */
    public void modify(EntityEventModifyDto dto) {
        BeanUtils.copyProperties(dto, this);
        this.handleNodeContent();
    }

    /**
     * Copies all matching properties into the view, then sets the id explicitly from getId.
     */
    public EntityEventVo toVo() {
        EntityEventVo entityEventVo = new EntityEventVo();
        BeanUtils.copyProperties(this, entityEventVo);
        entityEventVo.setId(this.getId());
        return entityEventVo;
    }

    /**
     * Besides the copied properties, only the first node of functionMetaContent goes into the dto.
     * Because build keeps input order, that is the first distinct node of nodeContent. A blank
     * content or an empty list leaves the node unset.
     */
    public EntityEventSimpleDto toEntityEventSimpleDto() {
        EntityEventSimpleDto entityEventSimpleDto = new EntityEventSimpleDto();
        BeanUtils.copyProperties(this, entityEventSimpleDto);
        entityEventSimpleDto.setId(this.getId());
        if (StringUtils.isNotBlank(functionMetaContent)) {
            List<FunctionNodeDto> nodeList = JsonUtils.toListObject(functionMetaContent, FunctionNodeDto.class);
            if (CollectionUtils.isNotEmpty(nodeList)) {
                entityEventSimpleDto.setNode(nodeList.get(0));
            }
        }
        return entityEventSimpleDto;
    }

    /**
     * Parses functionMetaContent with fastjson; a blank value gives an immutable empty list, so
     * callers must not add to it.
     */
    public List<FunctionNodeMetaDto> getFunctionNodeMetaList() {
        if (StringUtils.isNotBlank(functionMetaContent)) {
            return JSON.parseArray(functionMetaContent, FunctionNodeMetaDto.class);
        } else {
            return Collections.emptyList();
        }
    }

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public String getLocationContent() {
        return locationContent;
    }

    public void setLocationContent(String locationContent) {
        this.locationContent = locationContent;
    }

    public String getEdgeContent() {
        return edgeContent;
    }

    public void setEdgeContent(String edgeContent) {
        this.edgeContent = edgeContent;
    }

    public String getFunctionMetaContent() {
        return functionMetaContent;
    }

    public void setFunctionMetaContent(String functionMetaContent) {
        this.functionMetaContent = functionMetaContent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConditionExpression() {
        return conditionExpression;
    }

    public void setConditionExpression(String conditionExpression) {
        this.conditionExpression = conditionExpression;
    }

    public String getNodeContent() {
        return nodeContent;
    }

    public void setNodeContent(String nodeContent) {
        this.nodeContent = nodeContent;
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

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Only changes the status field; saving the change is left to the caller.
     */
    public void enable() {
        this.setStatus(BasicStatus.ENABLED);
    }

    public void disable() {
        this.setStatus(BasicStatus.DISABLED);
    }
}
