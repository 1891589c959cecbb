/*
 * Wraps a HandoverBizEvent as the payload of a BeanEvent; the no-argument constructor leaves the
 * payload unset.
 */
package com.renrelin.mp.org.api.employee.event;

import com.renrelin.mp.bc.event.BeanEvent;

public class HandoverBizFrameworkEvent extends BeanEvent<HandoverBizEvent> {
    public HandoverBizFrameworkEvent() {
    }

    public HandoverBizFrameworkEvent(HandoverBizEvent data) {
        setData(data);
    }
}
