package com.renrelin.mp.flow.flowable.flow.event;

import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;

import java.util.List;

/**
 * Dispatched when signers are added to a task; carries the task the signers were added from and
 * the added assignee ids.
 */
public class FlowableAddSignEvent extends CustomFlowableEvent {

    private final Long mainTaskId;
    private List<String> assigneeIds;

    public FlowableAddSignEvent(CustomFlowableEngineEventType type, String processInstanceId, Long mainTaskId) {
        super(type, processInstanceId);
        this.mainTaskId = mainTaskId;
    }

    public Long getMainTaskId() {
        return mainTaskId;
    }

    public List<String> getAssigneeIds() {
        return assigneeIds;
    }

    public void setAssigneeIds(List<String> assigneeIds) {
        this.assigneeIds = assigneeIds;
    }
}
