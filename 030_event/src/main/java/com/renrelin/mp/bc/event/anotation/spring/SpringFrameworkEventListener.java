/*
 * Unwraps Spring application events that carry a payload and hands each payload to
 * SpringEventConsumerService, along with a route read from the event's source. A source that is
 * not a String is passed on as a null route.
 */
package com.renrelin.mp.bc.event.anotation.spring;

import com.renrelin.mp.bc.event.service.spring.SpringEventConsumerService;

import org.springframework.context.ApplicationListener;
import org.springframework.context.PayloadApplicationEvent;

public class SpringFrameworkEventListener
        implements ApplicationListener<PayloadApplicationEvent> {
    private final SpringEventConsumerService springEventConsumerService;
    public SpringFrameworkEventListener(SpringEventConsumerService springEventConsumerService) {
        this.springEventConsumerService = springEventConsumerService;
    }

    @Override
    public void onApplicationEvent(PayloadApplicationEvent payloadApplicationEvent) {
        // SpringEventProduderService publishes with the route as the event's source
        Object route = payloadApplicationEvent.getSource();
        // The instanceof test keeps a source of any other type from throwing ClassCastException;
        // in that case the consumer gets null as the route.
        springEventConsumerService.consumer(payloadApplicationEvent.getPayload(), route instanceof String ? (String) route : null);
    }
}
