/*
 * Request body naming one event type and one event by id for creating an event push object; both
 * are nullable Longs, and nothing here validates them.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 事件推送对象创建dto
 *
 */
@Schema(title = "事件推送对象创建dto")
public class EventPushObjectCreateReqDto {

    @Schema(title = "事件类型id")
    private Long eventTypeId;

    @Schema(title = "事件id")
    private Long eventId;

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }
}
