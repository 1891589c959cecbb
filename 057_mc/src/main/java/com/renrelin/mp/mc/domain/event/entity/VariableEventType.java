/*
 * Persistent link row in mc_variable_event_type that pairs one variable id with one event type id;
 * the other columns come from BusinessEntityWithAppInstance. VariableEventTypeRepository finds and
 * deletes these rows by variable id.
 */
package com.renrelin.mp.mc.domain.event.entity;

import com.renrelin.mp.bc.dal.annotation.Table;
import com.renrelin.mp.bc.dal.model.BusinessEntityWithAppInstance;

/**
 * @Description 变量与事件类型关联 实体
 */

@Table(name = "mc_variable_event_type")
public class VariableEventType extends BusinessEntityWithAppInstance {

    /**
     * 变量id
     */
    private Long variableId;

    /**
     * 事件类型id
     */
    private Long eventTypeId;


    public Long getVariableId() {
        return variableId;
    }

    public void setVariableId(Long variableId) {
        this.variableId = variableId;
    }

    public Long getEventTypeId() {
        return eventTypeId;
    }

    public void setEventTypeId(Long eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
}
