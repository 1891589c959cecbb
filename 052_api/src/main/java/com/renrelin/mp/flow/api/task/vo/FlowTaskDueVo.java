/*
 * Carries one overdue flow task for API responses. It holds the FlowTaskBaseVo fields plus the
 * category name, instance name, urge count and overdue duration, each read and written through
 * plain getters and setters with no logic.
 */
package com.renrelin.mp.flow.api.task.vo;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * 流程任务超时VO
 *
 */
public class FlowTaskDueVo extends FlowTaskBaseVo {

    @Schema(title = "流程分类名称")
    private String categoryName;

    @Schema(title = "流程实例名称")
    private String instanceName;

    @Schema(title = "催办次数")
    private Integer urgeTimes;

    /**
     * A duration in milliseconds held as a boxed Long, so it stays null until set; for example,
     * 90000 means 90 seconds.
     */
    @Schema(title = "超时毫秒数")
    private Long dueMs;


    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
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
