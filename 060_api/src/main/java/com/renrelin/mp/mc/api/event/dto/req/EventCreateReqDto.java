/*
 * Carries what a caller sends to create or edit an event: its key, code, display name and the key
 * of the event type it belongs to. EventRespDto extends this class, so every field here also
 * appears in event responses.
 */
package com.renrelin.mp.mc.api.event.dto.req;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 事件创建dto
 *
 */
@Schema(title = "事件创建dto")
public class EventCreateReqDto {

    @Schema(title = "主键")
    private Long id;

    @Schema(title = "事件编码")
    private String code;

    @Schema(title = "事件名称")
    private String name;

    /**
     * Points at an event type by primary key only; EventRespDto adds the matching name.
     */
    @Schema(title = "事件类型id")
    private Long eventTypeId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
}
