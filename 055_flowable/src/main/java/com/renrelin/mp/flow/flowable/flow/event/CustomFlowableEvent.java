/*
 * Base for non-entity custom events: the Flowable type is always CUSTOM and the specific kind and
 * instance id are fixed at construction. Task definition id, task id and info are optional and
 * stay null until a setter or subclass fills them.
 */
package com.renrelin.mp.flow.flowable.flow.event;

import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;

import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.api.delegate.event.FlowableEvent;
import org.flowable.common.engine.api.delegate.event.FlowableEventType;

public class CustomFlowableEvent implements FlowableEvent {

    /**
     * Constant for every instance, so listeners must read customFlowableEngineEventType to tell
     * events apart.
     */
    protected final FlowableEngineEventType flowableEventType = FlowableEngineEventType.CUSTOM;
    protected final CustomFlowableEngineEventType customFlowableEngineEventType;
    protected final String processInstanceId;
    /**
     * Not final so subclasses and callers can set it after construction.
     */
    protected String taskDefinitionId;
    protected String taskId;
    protected String info;
	
	public CustomFlowableEvent(CustomFlowableEngineEventType customFlowableEngineEventType, String processInstanceId) {
		this.customFlowableEngineEventType = customFlowableEngineEventType;
		this.processInstanceId = processInstanceId;
	}

	@Override
	public FlowableEventType getType() {
		return flowableEventType;
	}

	public CustomFlowableEngineEventType getCustomFlowableEngineEventType() {
		return customFlowableEngineEventType;
	}

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public String getTaskDefinitionId() {
		return taskDefinitionId;
	}

	public void setTaskDefinitionId(String taskDefinitionId) {
		this.taskDefinitionId = taskDefinitionId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
	
	
}
