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
        springEventConsumerService.consumer(payloadApplicationEvent.getPayload());
    }
}
