/*
 * Adds one end time to the inherited base instance fields, stored and returned unchanged, with
 * null meaning unset.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 流程实例信息: 基本信息加结束时间.
 */
public class FlowInstanceInfoVo extends FlowInstanceBaseVo {

    @Schema(title = "结束时间")
    private Date endTime;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
