/*
 * Holds the filters for a paged entity event query, adding entity code, event type and BasicStatus
 * to the settings inherited from OrderPageParam. No field carries a constraint, so any of the
 * three may be null.
 */
package com.renrelin.mp.basic.data.api.metadata.dto;

import com.renrelin.mp.basic.data.api.metadata.EventType;
import com.renrelin.mp.bc.commom.code.api.enums.BasicStatus;
import com.renrelin.mp.bc.common.api.OrderPageParam;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 实体事件查询参数
 */
@Schema(title = "实体事件查询参数")
public class EntityEventQueryDto extends OrderPageParam {

    @Schema(title = "实体编码")
    private String entityCode;
    @Schema(title = "事件类型")
    private EventType eventType;
    /**
     * Unlike the other two filters, status has no Schema annotation, so it gets no title in the
     * generated API docs.
     */
    private BasicStatus status;

    public BasicStatus getStatus() {
        return status;
    }

    public void setStatus(BasicStatus status) {
        this.status = status;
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
}
