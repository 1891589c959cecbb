/*
 * Query for the tree view of communication records, scoped by instance, node or task ID, plus a
 * flag for records tied to lower-level elements. No field carries a validation constraint, so any
 * mix of nulls passes validation.
 */
package com.renrelin.mp.flow.api.communicate.dto;

import io.swagger.v3.oas.annotations.media.Schema;

public class FlowCommunicateTreeDto {
    @Schema(title = "流程实例ID")
    private Long flowInstanceId;
    @Schema(title = "节点实例ID")
    private Long flowNodeId;
    @Schema(title = "流程任务ID")
    private Long flowTaskId;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when the caller leaves it unset.
     */
    @Schema(title = "是否包含下级元素关联沟通记录")
    private Boolean containSub;

    public Long getFlowInstanceId() {
        return flowInstanceId;
    }

    public void setFlowInstanceId(Long flowInstanceId) {
        this.flowInstanceId = flowInstanceId;
    }

    public Long getFlowNodeId() {
        return flowNodeId;
    }

    public void setFlowNodeId(Long flowNodeId) {
        this.flowNodeId = flowNodeId;
    }

    public Long getFlowTaskId() {
        return flowTaskId;
    }

    public void setFlowTaskId(Long flowTaskId) {
        this.flowTaskId = flowTaskId;
    }

    public Boolean getContainSub() {
        return containSub;
    }

    public void setContainSub(Boolean containSub) {
        this.containSub = containSub;
    }
}
