package com.renrelin.mp.bc.event.anotation.servicebus;

import com.renrelin.mp.bc.event.AutoDeclareListener;

/**
 * Customizer beans of this type can change topic and subscription settings before auto-declare.
 */
public interface ServiceBusTopicSubscriptionAutoDeclareListener extends AutoDeclareListener<ServiceBusTopicSubscriptionDeclareConfig> {
}
