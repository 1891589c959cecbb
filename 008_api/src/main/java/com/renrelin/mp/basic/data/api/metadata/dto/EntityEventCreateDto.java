/*
 * Request body for creating an event on an entity. Once Bean Validation runs, entityCode, name,
 * nodeContent and edgeContent must be non-blank and eventType must be set. The center, domain,
 * entity name, condition, layout and application instance id may all be missing. The flow arrives
 * as separate text for nodes, node positions and edges, unlike EntityEventSimpleDto in this
 * document, which holds one FunctionNodeDto.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EventType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

@Schema(title = "实体事件新增参数")
public class EntityEventCreateDto {

    /**
     * Center and domain are given by code and name only, with no id, unlike BaseEntityCreateDto.
     */
    @Schema(title = "中心编码")
    private String centerCode;

    @Schema(title = "中心名称")
    private String centerName;

    @Schema(title = "领域编码")
    private String domainCode;

    @Schema(title = "领域名称")
    private String domainName;

    @Schema(title = "实体编码")
    @NotBlank
    private String entityCode;

    @Schema(title = "实体名称")
    private String entityName;

    @Schema(title = "事件类型")
    @NotNull
    private EventType eventType;

    @Schema(title = "名称")
    @NotBlank
    private String name;

    /**
     * conditionExpression is free text; nothing in this class parses or validates it.
     */
    @Schema(title = "触发条件表达式")
    private String conditionExpression;

    @Schema(title = "节点内容")
    @NotBlank
    private String nodeContent;

    /**
     * locationContent is the only part of the flow left optional.
     */
    @Schema(title = "节点位置内容")
    private String locationContent;

    @Schema(title = "边内容")
    @NotBlank
    private String edgeContent;

    /**
     * appInstanceId is a Long wrapper with no constraint, so it may be null.
     */
    @Schema(title = "应用实例id")
    private Long appInstanceId;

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

    public String getNodeContent() {
        return nodeContent;
    }

    public void setNodeContent(String nodeContent) {
        this.nodeContent = nodeContent;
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

    public Long getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(Long appInstanceId) {
        this.appInstanceId = appInstanceId;
    }
}
