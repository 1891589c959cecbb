/*
 * Groups one flow instance's approval summary with the list of its approval tasks into a single
 * response object described by Swagger schema titles.
 */
package com.renrelin.mp.flow.api.instance.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

public class FlowInstanceApproveDetailVo {

    @Schema(title = "流程实例审批实例")
    private FlowInstanceApproveVo instanceApprove;

    @Schema(title = "流程实例审批任务")
    private List<FlowInstanceApproveTaskVo> tasks;


    public FlowInstanceApproveVo getInstanceApprove() {
        return instanceApprove;
    }

    public void setInstanceApprove(FlowInstanceApproveVo instanceApprove) {
        this.instanceApprove = instanceApprove;
    }

    /**
     * Returns the list exactly as it was set, and it is null until setTasks is called.
     */
    public List<FlowInstanceApproveTaskVo> getTasks() {
        return tasks;
    }

    public void setTasks(List<FlowInstanceApproveTaskVo> tasks) {
        this.tasks = tasks;
    }
}
