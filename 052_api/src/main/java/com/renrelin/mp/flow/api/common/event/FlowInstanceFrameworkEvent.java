/*
 * Wraps a FlowInstanceEvent as the data payload of a BeanEvent.
 */
package com.renrelin.mp.flow.api.common.event;

import com.renrelin.mp.bc.event.BeanEvent;

public class FlowInstanceFrameworkEvent extends BeanEvent<FlowInstanceEvent> {

    /**
     * Leaves the data unset until setData is called.
     */
    public FlowInstanceFrameworkEvent() {
    }

    public FlowInstanceFrameworkEvent(FlowInstanceEvent data) {
        this.setData(data);
    }
}
