/*
 * Describes one row of a handled-task page. Because it extends FlowTaskTodoPageVo, a handled row
 * carries every to-do row field plus the task end time, countersign result, delete reason and
 * approval opinion. The accessors store and return values exactly as given.
 */
package com.renrelin.mp.flow.api.task.vo;

import com.renrelin.mp.flow.api.task.enums.CountersignResult;
import com.renrelin.mp.flow.api.task.enums.FlowTaskDeleteReason;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 流程任务已办VO
 *
 */
public class FlowTaskHandledPageVo extends FlowTaskTodoPageVo {

    /**
     * The getter returns the same Date object the setter received, so a later change to that Date
     * also changes this VO.
     */
    @Schema(title = "任务结束时间")
    private Date endTime;

    @Schema(title = "会签结果")
    private CountersignResult countersignResult;

    @Schema(title = "删除原因")
    private FlowTaskDeleteReason deleteReason;

    @Schema(title = "审批意见")
    private String opinion;


    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public CountersignResult getCountersignResult() {
        return countersignResult;
    }

    public void setCountersignResult(CountersignResult countersignResult) {
        this.countersignResult = countersignResult;
    }

    public FlowTaskDeleteReason getDeleteReason() {
        return deleteReason;
    }

    public void setDeleteReason(FlowTaskDeleteReason deleteReason) {
        this.deleteReason = deleteReason;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }
}
