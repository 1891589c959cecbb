/*
 * Process-withdraw event holding only the process instance id.
 */
package com.renrelin.mp.flow.flowable.flow.event;

import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;

public class FlowableWithdrawProcessEvent extends CustomFlowableEvent{

	public FlowableWithdrawProcessEvent(String processInstanceId) {
		super(CustomFlowableEngineEventType.PROCESS_WITHDRAW, processInstanceId);
	}

}
