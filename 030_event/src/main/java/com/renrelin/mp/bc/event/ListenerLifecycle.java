/*
 * Control for stopping a listener and starting it again.
 */
package com.renrelin.mp.bc.event;

public interface ListenerLifecycle {

    void stop();

    void restart();

}
