/*
 * Wraps a FlowNodeEvent as the data payload of a BeanEvent.
 */
package com.renrelin.mp.flow.api.common.event;

import com.renrelin.mp.bc.event.BeanEvent;

public class FlowNodeFrameworkEvent extends BeanEvent<FlowNodeEvent> {

    /**
     * Leaves the data unset until setData is called.
     */
    public FlowNodeFrameworkEvent() {
    }

    public FlowNodeFrameworkEvent(FlowNodeEvent data) {
        this.setData(data);
    }
}
