/*
 * Approval-withdraw event that stores the historic task id in the inherited taskId field.
 */
package com.renrelin.mp.flow.flowable.flow.event;

import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;

public class FlowableWithdrawApprovalEvent extends CustomFlowableEvent {

    public FlowableWithdrawApprovalEvent(String processInstanceId, String historicTaskId) {
        super(CustomFlowableEngineEventType.APPROVAL_WITHDRAW, processInstanceId);
        this.taskId = historicTaskId;
    }
}
