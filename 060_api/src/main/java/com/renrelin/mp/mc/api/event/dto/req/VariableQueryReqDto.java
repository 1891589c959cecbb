/*
 * Carries the filter criteria for a paged variable query: code, name, status, a single event type
 * id or a list of them, and an update-time window, added to the fields inherited from PageParam.
 * Each setter stores its argument unchanged, without validation.
 */
package com.renrelin.mp.mc.api.event.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

/**
 * 变量查询dto
 *
 */
@Schema(title = "变量查询dto")
public class VariableQueryReqDto extends PageParam {
    @Schema(title = "变量编码")
    private String code;

    @Schema(title = "变量名称")
    private String name;

    /**
     * The schema title lists uppercase DISABLE and ENABLE, but the field accepts any string and
     * keeps its case as given.
     */
    @Schema(title = "状态：DISABLE=禁用，ENABLE=启用")
    private String status;

    @Schema(title = "事件类型id")
    private Long eventTypeId;

    /**
     * Holds a set of event type ids next to the single eventTypeId. The setter keeps the caller's
     * list reference rather than a copy.
     */
    @Schema(title = "事件类型id包含")
    private List<Long> eventTypeIdIn;

    /**
     * The window bounds are plain strings, so no date format is enforced here.
     */
    @Schema(title = "更新开始时间")
    private String lastModifiedTimeStart;

    @Schema(title = "更新结束时间")
    private String lastModifiedTimeEnd;

    public List<Long> getEventTypeIdIn() {
        return eventTypeIdIn;
    }

    public void setEventTypeIdIn(List<Long> eventTypeIdIn) {
        this.eventTypeIdIn = eventTypeIdIn;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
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
