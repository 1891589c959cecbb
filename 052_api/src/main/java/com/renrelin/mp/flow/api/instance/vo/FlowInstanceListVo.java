/*
 * A list view of a flow instance that adds its category id and name and its end time to the shared
 * fields of FlowInstanceBaseVo.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

/**
 * 流程实例列表VO
 */
public class FlowInstanceListVo extends FlowInstanceBaseVo {

    @Schema(title = "流程分类ID")
    private Long flowCategoryId;

    @Schema(title = "流程分类名称")
    private String flowCategoryName;

    /**
     * Kept separate from the inherited startTime and dueTime, and nothing here checks its order
     * against them.
     */
    @Schema(title = "结束时间")
    private Date endTime;


    public Long getFlowCategoryId() {
        return flowCategoryId;
    }

    public void setFlowCategoryId(Long flowCategoryId) {
        this.flowCategoryId = flowCategoryId;
    }

    public String getFlowCategoryName() {
        return flowCategoryName;
    }

    public void setFlowCategoryName(String flowCategoryName) {
        this.flowCategoryName = flowCategoryName;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

}
