/*
 * Holds the input of a working-time lookup: a required instant to check, and a flag whose title
 * says to ignore the time range.
 */
package com.renrelin.mp.basic.data.api.calendar.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

@Schema(title = "工作时间查询dto")
public class WorkingTimeQueryDto {

    @Schema(title = "时间")
    @NotNull
    private Date time;

    /**
     * A primitive boolean, so when a request omits it the value is false rather than null.
     */
    @Schema(title = "是否忽略时间范围")
    private boolean ignoreTimeRange;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public boolean isIgnoreTimeRange() {
        return ignoreTimeRange;
    }

    public void setIgnoreTimeRange(boolean ignoreTimeRange) {
        this.ignoreTimeRange = ignoreTimeRange;
    }
}
