/*
 * Returns an event to callers. It inherits id, code, name and event type id from EventCreateReqDto
 * and adds the event type's display name, the enable status, and who last changed the event and
 * when. Because it extends the request DTO, a response can be passed wherever an EventCreateReqDto
 * is expected.
 */
package com.renrelin.mp.mc.api.event.dto.resp;

import com.renrelin.mp.mc.api.event.dto.req.EventCreateReqDto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 事件返回dto
 *
 */
@Schema(title = "事件返回dto")
public class EventRespDto extends EventCreateReqDto {

    @Schema(title = "事件类型名称")
    private String eventTypeName;

    /**
     * A plain String, so only ENABLE and DISABLE are documented and nothing here rejects other
     * values.
     */
    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    @Schema(title = "更新人")
    private String lastModifiedUserName;

    @Schema(title = "更新时间")
    private Date lastModifiedTime;

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifiedUserName() {
        return lastModifiedUserName;
    }

    public void setLastModifiedUserName(String lastModifiedUserName) {
        this.lastModifiedUserName = lastModifiedUserName;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }
}
