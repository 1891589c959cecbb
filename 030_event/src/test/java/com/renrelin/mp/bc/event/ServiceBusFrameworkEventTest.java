/*
 * Starts the event framework with the service_bus type and checks that it chooses the Service Bus
 * implementation and registers a JMS listener container for the annotated listener bean. The
 * connection string points at localhost. Auto-declare is off, so no topic or subscription is
 * created. Listener auto-startup is off, so the containers are registered but not started. The
 * test therefore needs no running Service Bus and never sends an event.
 */
package com.renrelin.mp.bc.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.service.servicebus.ServiceBusFrameworkEventServiceImpl;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.config.JmsListenerEndpointRegistry;

/**
 * Azure Service Bus is an outside service: with a connection string to this machine, no declaring
 * and listener auto-startup off, the service_bus transport starts and registers its listener.
 */
@SpringBootTest(classes = ServiceBusFrameworkEventTest.Config.class, properties = {"framework.event.type=service_bus",
        "framework.event.enable-auto-declare=false", "spring.jms.servicebus.enabled=true", "spring.jms.servicebus.pricing-tier=standard",
        "spring.jms.servicebus.connection-string=Endpoint=sb://localhost/;SharedAccessKeyName=local;SharedAccessKey=local",
        "spring.jms.listener.auto-startup=false"})
class ServiceBusFrameworkEventTest {

    @Autowired
    FrameworkEventService frameworkEventService;

    @Autowired
    JmsListenerEndpointRegistry jmsListenerEndpointRegistry;

    @Test
    void startsWithTheListenerRegistered() {
        assertInstanceOf(ServiceBusFrameworkEventServiceImpl.class, frameworkEventService);
        // The expected 1 matches the single listener bean declared in Config; adding another
        // @FrameworkEventListener bean there would change this count.
        assertEquals(1, jmsListenerEndpointRegistry.getListenerContainers().size());
    }

    // Carries no @TopicName and its listener sets no route, unlike the RabbitMQ test; only startup
    // and listener registration are exercised, never delivery.
    public static class BusDemoEvent extends BeanEvent<String> {
    }

    @FrameworkEventListener(value = BusDemoEvent.class, queue = "FW_EVENT_TEST_SUBSCRIPTION")
    public static class BusDemoListener {
        @FrameworkEventHandler
        public void handle(BusDemoEvent event) {
        }
    }

    @Configuration
    @EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
    @EnableFrameworkEvent
    static class Config {
        @Bean
        BusDemoListener busDemoListener() {
            return new BusDemoListener();
        }
    }
}
