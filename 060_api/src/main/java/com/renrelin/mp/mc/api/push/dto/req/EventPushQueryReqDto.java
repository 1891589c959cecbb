/*
 * Filter for a paged search of event pushes. It extends PageParam for the paging fields and adds
 * optional criteria: push name, event type id, event code, event name, domain, the anti-harassment
 * switch, status and a last-modified time range. Every criterion is nullable and unchecked here.
 */
package com.renrelin.mp.mc.api.push.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(title = "事件推送查询dto")
public class EventPushQueryReqDto extends PageParam {
    @Schema(title = "推送名称")
    private String name;

    @Schema(title = "事件类型id")
    private Long eventTypeId;

    @Schema(title = "事件编码")
    private String eventCode;

    @Schema(title = "事件名称")
    private String eventName;

    @Schema(title = "所属领域")
    private String domain;

    /**
     * The switch and the status below both take DISABLE or ENABLE per their titles, but both are
     * plain Strings, so other values are kept as sent.
     */
    @Schema(title = "防骚扰开关，DISABLE=禁用，ENABLE=启用")
    private String harassmentEnable;

    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    /**
     * Start of the last-modified range, kept as a String rather than a Date, so its format is
     * whatever the caller sends; ManualPushQueryReqDto holds the same pair as Date.
     */
    @Schema(title = "更新开始时间")
    private String lastModifiedTimeStart;

    /**
     * End of the range; nothing here checks that it falls after the start or that either bound
     * parses as a time.
     */
    @Schema(title = "更新结束时间")
    private String lastModifiedTimeEnd;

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

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHarassmentEnable() {
        return harassmentEnable;
    }

    public void setHarassmentEnable(String harassmentEnable) {
        this.harassmentEnable = harassmentEnable;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(String lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public String getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(String lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }
}
