/*
 * Request to move a flow instance's due time to a new date or clear it.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

public class FlowInstanceChangeDueTimeDto {
    @NotNull
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;
    /**
     * Null is allowed and, per the schema title, means the instance never times out; no constraint
     * requires the date to lie in the future.
     */
    @Schema(title = "新超时时间, 空代表永不超时")
    private Date newDueTime;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Date getNewDueTime() {
        return newDueTime;
    }

    public void setNewDueTime(Date newDueTime) {
        this.newDueTime = newDueTime;
    }
}
