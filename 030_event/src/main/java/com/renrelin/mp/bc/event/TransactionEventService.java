/*
 * Synchronously pushes an event to a target, together with a context object supplied by the
 * caller.
 */
package com.renrelin.mp.bc.event;

public interface TransactionEventService {

    void syncPushTransactionEvent(FrameworkEvent event, String target, Object context);

}
