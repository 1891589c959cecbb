/*
 * FrameworkEvent that also declares its dispatch scope, which is LOCAL unless overridden.
 */
package com.renrelin.mp.bc.event;

public interface BusinessEvent extends FrameworkEvent {

    default BusinessEventScopeEnum supportScope() {
        return BusinessEventScopeEnum.LOCAL;
    }

}
