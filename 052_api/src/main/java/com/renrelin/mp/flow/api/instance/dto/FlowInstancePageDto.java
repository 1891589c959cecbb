/*
 * Extends FlowInstanceDuePageDto with an inclusive end-time range and an exact status filter for
 * paging flow instances. The fields are plain nullable values with getters and setters and no
 * checks, so an unset field stays null.
 */
package com.renrelin.mp.flow.api.instance.dto;

import com.renrelin.mp.flow.api.instance.enums.FlowInstanceStatus;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

public class FlowInstancePageDto  extends FlowInstanceDuePageDto{

    /**
     * minEndTime and maxEndTime are independent, and neither is required alongside the other.
     */
    @Schema(title = "最小结束时间, 包含该时刻")
    private Date minEndTime;

    @Schema(title = "最大结束时间, 包含该时刻")
    private Date maxEndTime;

    @Schema(title = "状态, 精确搜索")
    private FlowInstanceStatus status;

    public FlowInstanceStatus getStatus() {
        return status;
    }

    public void setStatus(FlowInstanceStatus status) {
        this.status = status;
    }

    public Date getMinEndTime() {
        return minEndTime;
    }

    public Date getMaxEndTime() {
        return maxEndTime;
    }

    public void setMinEndTime(Date minEndTime) {
        this.minEndTime = minEndTime;
    }

    public void setMaxEndTime(Date maxEndTime) {
        this.maxEndTime = maxEndTime;
    }
}
