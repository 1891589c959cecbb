/*
 * Extension point that lets beans adjust a queue declare config before auto-declaration.
 */
package com.renrelin.mp.bc.event.anotation.servicebus;

import com.renrelin.mp.bc.event.AutoDeclareListener;

public interface ServiceBusQueueAutoDeclareListener extends AutoDeclareListener<ServiceBusQueueDeclareConfig> {
}
