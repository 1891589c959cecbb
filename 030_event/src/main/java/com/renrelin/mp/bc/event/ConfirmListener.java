/*
 * Callback that reports whether pushing an event succeeded, or failed with an exception.
 */
package com.renrelin.mp.bc.event;

public interface ConfirmListener {

    void onSuccess(FrameworkEvent event);

    void onException(FrameworkEvent event, Throwable ex);

}
