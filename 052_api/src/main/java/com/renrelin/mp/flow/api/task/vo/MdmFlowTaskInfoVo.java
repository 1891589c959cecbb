/*
 * Extends FlowTaskInfoVo with the instance start time and the business data flow status.
 * FlowTaskTodoPageVo already has both fields, but the base detail VO lacks them, and the accessors
 * just store and return them.
 */
package com.renrelin.mp.flow.api.task.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 主数据流程任务详情VO
 *
 */
public class MdmFlowTaskInfoVo extends FlowTaskInfoVo {

    @Schema(title = "发起时间")
    private Date instanceStartTime;

    @Schema(title = "业务数据流程状态")
    private Integer bizDataFlowStatus;

    public Date getInstanceStartTime() {
        return instanceStartTime;
    }

    public void setInstanceStartTime(Date instanceStartTime) {
        this.instanceStartTime = instanceStartTime;
    }

    public Integer getBizDataFlowStatus() {
        return bizDataFlowStatus;
    }

    public void setBizDataFlowStatus(Integer bizDataFlowStatus) {
        this.bizDataFlowStatus = bizDataFlowStatus;
    }
}
