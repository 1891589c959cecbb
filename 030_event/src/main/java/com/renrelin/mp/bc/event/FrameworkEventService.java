/*
 * Pushes framework events, optionally to a named target, with a ConfirmListener for the outcome or
 * synchronously with an optional timeout.
 */
package com.renrelin.mp.bc.event;

public interface FrameworkEventService {

    void pushEvent(FrameworkEvent event);

    void pushEvent(FrameworkEvent event, String target);

    void pushEvent(FrameworkEvent event, String target, ConfirmListener confirmListener);

    void syncPushEvent(FrameworkEvent event, String target, long timeout);

    void syncPushEvent(FrameworkEvent event, String target);

}
