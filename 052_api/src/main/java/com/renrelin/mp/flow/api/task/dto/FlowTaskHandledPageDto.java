/*
 * Adds an optional end-time window to all the filters of the to-do page query it extends, with
 * both bounds as java.util.Date and either one allowed to be null; nothing here checks that the
 * minimum precedes the maximum.
 */
package com.renrelin.mp.flow.api.task.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 分页查询已办任务: 待办的条件加上结束时间范围.
 */
public class FlowTaskHandledPageDto extends FlowTaskTodoPageDto {

    @Schema(title = "最早结束时间")
    private Date minEndTime;

    @Schema(title = "最晚结束时间")
    private Date maxEndTime;

    public Date getMinEndTime() {
        return minEndTime;
    }

    public void setMinEndTime(Date minEndTime) {
        this.minEndTime = minEndTime;
    }

    public Date getMaxEndTime() {
        return maxEndTime;
    }

    public void setMaxEndTime(Date maxEndTime) {
        this.maxEndTime = maxEndTime;
    }
}
