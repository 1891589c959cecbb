/*
 * Requests a new due time for one flow task, where the task id is required and is read through
 * LongFieldDeserializer.
 */
package com.renrelin.mp.flow.api.task.dto;

import com.renrelin.mp.bc.common.controller.deserializer.LongFieldDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

public class FlowTaskChangeDueTimeDto {

    @NotNull
    @Schema(title = "任务ID")
    @JsonDeserialize(using = LongFieldDeserializer.class)
    private Long flowTaskId;

    @Schema(title = "新超时时间, 空代表永不超时")
    private Date newDueTime;

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Date getNewDueTime() {
        return newDueTime;
    }

    public void setNewDueTime(Date newDueTime) {
        this.newDueTime = newDueTime;
    }
}
