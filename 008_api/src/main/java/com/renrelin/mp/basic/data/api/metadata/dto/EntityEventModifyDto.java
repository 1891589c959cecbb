/*
 * Edit payload for an entity event: its type, its name, an optional condition expression, and
 * three string contents for nodes, locations and edges. Bean Validation rejects a null eventType
 * and a blank name or a blank content string. The class itself only holds these values through
 * plain accessors.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EventType;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;
import jakarta.validation.constraints.NotNull;

/**
 * 实体事件编辑参数
 */
@Schema(title = "实体事件编辑参数")
public class EntityEventModifyDto {

    @Schema(title = "事件类型")
    @NotNull
    private EventType eventType;
    @Schema(title = "名称")
    @NotBlank
    private String name;
    /**
     * This field has no constraint, so a missing condition passes validation. This class does not
     * check the expression's syntax either.
     */
    @Schema(title = "条件表达式")
    private String conditionExpression;
    /**
     * nodeContent, locationContent and edgeContent are each required on their own. A request that
     * supplies only one or two of them fails validation.
     */
    @Schema(title = "节点内容")
    @NotBlank
    private String nodeContent;
    @Schema(title = "位置内容")
    @NotBlank
    private String locationContent;
    @Schema(title = "边内容")
    @NotBlank
    private String edgeContent;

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
}
