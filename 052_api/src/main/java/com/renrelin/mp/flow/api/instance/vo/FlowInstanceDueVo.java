/*
 * Views a flow instance for deadline tracking, adding its category, how many times it was urged,
 * and how long it is overdue.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Extends FlowInstanceBaseVo directly rather than FlowInstanceListVo, so it declares its own
 * category id and name fields.
 */
public class FlowInstanceDueVo extends FlowInstanceBaseVo {
    @Schema(title = "发起用户名")
    private Long flowCategoryId;

    @Schema(title = "发起用户名")
    private String flowCategoryName;

    @Schema(title = "催办次数")
    private Integer urgeTimes;

    /**
     * The overdue span in milliseconds; for example, 90000 means 90 seconds.
     */
    @Schema(title = "超时毫秒数")
    private Long dueMs;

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

    public Integer getUrgeTimes() {
        return urgeTimes;
    }

    public void setUrgeTimes(Integer urgeTimes) {
        this.urgeTimes = urgeTimes;
    }

    public Long getDueMs() {
        return dueMs;
    }

    public void setDueMs(Long dueMs) {
        this.dueMs = dueMs;
    }
}
