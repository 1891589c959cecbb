/*
 * Holds an existing entity event in reduced form. A FunctionNodeDto takes the place of the node,
 * position and edge strings of EntityEventCreateDto, and an id and a BasicStatus are added. There
 * are no validation annotations, so any field, including the node, may be null, and there is no
 * appInstanceId field.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EventType;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 只含一个函数节点的实体事件。
 */
@Schema(title = "实体事件简要参数")
public class EntityEventSimpleDto {

    /**
     * id names an event that already exists; the create request carries none.
     */
    @Schema(title = "id")
    private Long id;

    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "领域名称")
    private String domainName;

    @Schema(title = "实体编码")
    private String entityCode;

    @Schema(title = "实体名称")
    private String entityName;

    /**
     * eventType is not required here, unlike in EntityEventCreateDto.
     */
    @Schema(title = "事件类型")
    private EventType eventType;

    @Schema(title = "名称")
    private String name;

    /**
     * conditionExpression is a plain string, as in the create request, and nothing here parses it.
     */
    @Schema(title = "触发条件表达式")
    private String conditionExpression;

    /**
     * status is a BasicStatus value; the create request has no status field.
     */
    @Schema(title = "状态")
    private BasicStatus status;

    /**
     * node is stored by reference, so the getter returns the same FunctionNodeDto that was set,
     * and changes to it show through this object.
     */
    @Schema(title = "函数节点")
    private FunctionNodeDto node;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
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

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
    }

    public FunctionNodeDto getNode() {
        return node;
    }

    public void setNode(FunctionNodeDto node) {
        this.node = node;
    }
}
