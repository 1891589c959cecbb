/*
 * Carries the filter criteria for a paged event type query: code, name, domain and an update-time
 * window, added to the fields inherited from PageParam. Its setters store values as given, without
 * checks.
 */
package com.renrelin.mp.mc.api.event.dto.req;

import com.renrelin.mp.bc.common.api.PageParam;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 事件类型查询dto
 *
 */
@Schema(title = "事件类型查询dto")
public class EventTypeQueryReqDto extends PageParam {
    @Schema(title = "事件类型编码")
    private String code;

    @Schema(title = "事件类型名称")
    private String name;

    @Schema(title = "所属领域")
    private String domain;

    /**
     * Unlike the string bounds in the event and variable query DTOs, these window bounds are typed
     * as Date, so callers pass parsed instants rather than text.
     */
    @Schema(title = "更新开始时间")
    private Date lastModifiedTimeStart;

    @Schema(title = "更新结束时间")
    private Date lastModifiedTimeEnd;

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

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public Date getLastModifiedTimeStart() {
        return lastModifiedTimeStart;
    }

    public void setLastModifiedTimeStart(Date lastModifiedTimeStart) {
        this.lastModifiedTimeStart = lastModifiedTimeStart;
    }

    public Date getLastModifiedTimeEnd() {
        return lastModifiedTimeEnd;
    }

    public void setLastModifiedTimeEnd(Date lastModifiedTimeEnd) {
        this.lastModifiedTimeEnd = lastModifiedTimeEnd;
    }
}
