/*
 * Options for a combined view of a flow instance or one of its tasks. They say whether to compute
 * the future path, how to react when that computation fails, whether to resolve future actual
 * executors, how to order nodes, and whether to filter empty nodes or deleted tasks. Every option
 * except filterDeletedTask is boxed and stays null when omitted.
 */
package com.renrelin.mp.flow.api.instance.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowInstanceComprehensiveDto {
    @Schema(title = "流程实例ID")
    private Long instanceId;
    @Schema(title = "任务ID")
    private Long taskId;
    @Schema(title = "计算未来走向")
    private Boolean calFuture;
    /**
     * Only 0 and 1 are given a meaning in the schema; nothing in this class rejects null or any
     * other value.
     */
    @Schema(title = "计算走向失败处理, 0:停止后续计算, 1:随机挑选分支继续计算", description = "传1时实际为取定义文件内的第一条分支, 但用户难以确定具体哪条是第一条, 因此描述为随机避免误解为视觉上的第一条")
    private Integer calFailHandle;
    @Schema(title = "是否计算未来节点实际执行人")
    private Boolean calFutureActualExecutor;
    /**
     * The schema documents true as the default, but the field itself stays null when omitted.
     */
    @Schema(title = "节点按办结时间排序", description = "默认true, 办结时间空的排在最后, 办结时间相同时按开始时间排; false时按开始时间排序")
    private Boolean nodeSortByEndTime;
    /**
     * Documented default is false, yet the field is null when omitted.
     */
    @Schema(title = "过滤空节点", description = "默认false")
    private Boolean filterEmptyNode;
    /**
     * Unlike the boxed flags above, a primitive set to false, so an omitted value reads as false
     * and never null.
     */
    @Schema(title = "过滤已删除任务", description = "默认false")
    private boolean filterDeletedTask = false;

    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Boolean getCalFuture() {
        return calFuture;
    }

    public void setCalFuture(Boolean calFuture) {
        this.calFuture = calFuture;
    }

    public Integer getCalFailHandle() {
        return calFailHandle;
    }

    public void setCalFailHandle(Integer calFailHandle) {
        this.calFailHandle = calFailHandle;
    }

    public Boolean getCalFutureActualExecutor() {
        return calFutureActualExecutor;
    }

    public void setCalFutureActualExecutor(Boolean calFutureActualExecutor) {
        this.calFutureActualExecutor = calFutureActualExecutor;
    }

    public Boolean getNodeSortByEndTime() {
        return nodeSortByEndTime;
    }

    public void setNodeSortByEndTime(Boolean nodeSortByEndTime) {
        this.nodeSortByEndTime = nodeSortByEndTime;
    }

    public Boolean getFilterEmptyNode() {
        return filterEmptyNode;
    }

    public void setFilterEmptyNode(Boolean filterEmptyNode) {
        this.filterEmptyNode = filterEmptyNode;
    }

    public boolean isFilterDeletedTask() {
        return filterDeletedTask;
    }

    public void setFilterDeletedTask(boolean filterDeletedTask) {
        this.filterDeletedTask = filterDeletedTask;
    }
}
