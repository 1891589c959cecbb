/*
 * Carries the filter criteria for a paged event query: event code, name, one or many event type
 * ids, status and an update-time window, added to the fields inherited from PageParam. It is a
 * plain bean, so every setter stores its argument as given, without validation or trimming.
 */
package com.renrelin.mp.mc.api.event.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 事件查询dto
 *
 */
@Schema(title = "事件查询dto")
public class EventQueryReqDto extends PageParam {

    @Schema(title = "事件编码")
    private String code;

    @Schema(title = "事件名称")
    private String name;

    @Schema(title = "事件类型id")
    private Long eventTypeId;

    /**
     * Holds a list next to the single eventTypeId above. The setter keeps the caller's list
     * reference rather than a copy, so later changes to that list show through here.
     */
    @Schema(title = "事件类型id集合")
    private List<Long> eventTypeIds;

    /**
     * Accepts any string. The schema title names disable and enable, but nothing here checks the
     * value against them.
     */
    @Schema(title = "状态：disable=禁用，enable=启用")
    private String status;

    /**
     * Both bounds of the update window are raw strings, so no date format is enforced by this
     * class.
     */
    @Schema(title = "更新开始时间")
    private String lastModifiedTimeStart;

    @Schema(title = "更新结束时间")
    private String lastModifiedTimeEnd;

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

    public List<Long> getEventTypeIds() {
        return eventTypeIds;
    }

    public void setEventTypeIds(List<Long> eventTypeIds) {
        this.eventTypeIds = eventTypeIds;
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
