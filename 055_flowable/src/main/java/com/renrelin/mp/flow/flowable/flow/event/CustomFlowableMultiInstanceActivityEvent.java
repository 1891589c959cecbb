/*
 * Multi-instance activity event dispatched with Flowable type CUSTOM, carrying a custom kind, a
 * delete reason and whether the instances run sequentially.
 */
package com.renrelin.mp.flow.flowable.flow.event;

import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;

import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.engine.delegate.event.impl.FlowableMultiInstanceActivityEventImpl;

public class CustomFlowableMultiInstanceActivityEvent extends FlowableMultiInstanceActivityEventImpl {

    private final CustomFlowableEngineEventType customEventType;
    private final String deleteReason;
    
	public CustomFlowableMultiInstanceActivityEvent(CustomFlowableEngineEventType customEventType,String deleteReason,Boolean sequential) {
		super(FlowableEngineEventType.CUSTOM);
		this.customEventType = customEventType;
		this.deleteReason = deleteReason;
		// Sets the inherited sequential flag that isSequential reads back.
		this.sequential = sequential;
	}
	public boolean isSequential() {
		return sequential;
	}
}
