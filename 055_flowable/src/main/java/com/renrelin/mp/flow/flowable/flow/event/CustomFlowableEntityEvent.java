/*
 * Entity event that Flowable sees as type CUSTOM, with the real kind in customEventType. Each
 * constructor copies the ids its source entity offers into the event, and an open map lets callers
 * attach extra values.
 */
package com.renrelin.mp.flow.flowable.flow.event;

import com.renrelin.mp.flow.flowable.flow.constant.CustomFlowableEngineEventType;

import java.util.HashMap;
import java.util.Map;

import org.flowable.common.engine.api.delegate.event.FlowableEngineEventType;
import org.flowable.common.engine.impl.event.FlowableEntityEventImpl;
import org.flowable.engine.delegate.DelegateExecution;
import org.flowable.task.service.impl.persistence.entity.TaskEntity;

public class CustomFlowableEntityEvent extends FlowableEntityEventImpl {
    
    /**
     * Holds the application's event kind, since the Flowable type is fixed to CUSTOM.
     */
    private final CustomFlowableEngineEventType customEventType;
    /**
     * Starts empty; getAppendParams returns the live map, so changes made through it affect the
     * event.
     */
    private final Map<String, Object> appendParams = new HashMap<>(16);
    /**
     * For an execution, copies its own id plus its definition and instance ids.
     */
    public CustomFlowableEntityEvent(DelegateExecution entity, CustomFlowableEngineEventType customEventType) {
        super(entity, FlowableEngineEventType.CUSTOM);
        this.customEventType = customEventType;
        this.setExecutionId(entity.getId());
        this.setProcessDefinitionId(entity.getProcessDefinitionId());
        this.setProcessInstanceId(entity.getProcessInstanceId());
    }

    /**
     * For a task, also copies the scope id, type, definition id and sub-scope id.
     */
    public CustomFlowableEntityEvent(TaskEntity entity, CustomFlowableEngineEventType customEventType) {
        super(entity, FlowableEngineEventType.CUSTOM);
        this.customEventType = customEventType;
        this.setExecutionId(entity.getId());
        this.setProcessDefinitionId(entity.getProcessDefinitionId());
        this.setProcessInstanceId(entity.getProcessInstanceId());
        this.setScopeId(entity.getScopeId());
        this.setScopeType(entity.getScopeType());
        this.setScopeDefinitionId(entity.getScopeDefinitionId());
        this.setSubScopeId(entity.getSubScopeId());
    }
    /**
     * Accepts any object; only the process instance id is set, leaving execution and definition
     * ids unset.
     */
    public CustomFlowableEntityEvent(Object entity, String processInstanceId, CustomFlowableEngineEventType customEventType) {
        super(entity, FlowableEngineEventType.CUSTOM);
        this.setProcessInstanceId(processInstanceId);
        this.customEventType = customEventType;
    }
    public CustomFlowableEngineEventType getCustomEventType() {
        return customEventType;
    }

    public Map<String, Object> getAppendParams() {
        return appendParams;
    }

    public void addAppendParam(String key, Object value) {
        appendParams.put(key, value);
    }

    public Object getAppendParam(String key) {
        // Returns null when the key was never added.
        return appendParams.get(key);
    }
}
