/*
 * Starts the application with the rabbitmq event type and pushes one RoutedEvent on route A. Two
 * listener beans, registered by the nested test configuration, write into one shared queue, each
 * prefixing the event data with its letter, so the queue's contents show which handler ran. The
 * test waits up to 20 seconds for the first entry, then 2 more seconds to confirm no second one
 * arrives.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.renrelin.mp.bc.event.BeanEvent;
import com.renrelin.mp.bc.event.FrameworkEventService;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;

/**
 * The program on the rabbitmq event transport (RabbitMQ on localhost:5672), beside Flowable's own
 * listener registry: an event pushed on one route reaches only the listener bound to that route.
 */
@SpringBootTest(properties = "framework.event.type=rabbitmq")
class RabbitmqEventTest {

    /**
     * Static because the static nested listener classes write to it and cannot reach test instance
     * fields. Entries stay for the life of the class.
     */
    static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    @Autowired
    private FrameworkEventService frameworkEventService;

    @Test
    void eventOnOneRouteReachesOnlyThatRoutesListener() throws InterruptedException {
        frameworkEventService.pushEvent(new RoutedEvent("for a"), "APP_TEST_ROUTE_A");
        // The 20-second wait leaves room for delivery through the broker. "A:for a" is ListenerA's
        // prefix joined to the pushed data.
        assertThat(RECEIVED.poll(20, TimeUnit.SECONDS)).isEqualTo("A:for a");
        // A null after a further 2 seconds shows ListenerB got nothing, but only within that
        // window.
        assertThat(RECEIVED.poll(2, TimeUnit.SECONDS)).isNull();
    }

    public static class RoutedEvent extends BeanEvent<String> {
        public RoutedEvent() {
        }

        public RoutedEvent(String data) {
            setData(data);
        }
    }

    /**
     * Queue and route both use the same string the test pushes on.
     */
    @FrameworkEventListener(value = RoutedEvent.class, queue = "APP_TEST_ROUTE_A", route = "APP_TEST_ROUTE_A")
    public static class ListenerA {
        @FrameworkEventHandler
        public void handle(RoutedEvent event) {
            RECEIVED.add("A:" + event.getData());
        }
    }

    /**
     * Bound to route B, which the test never pushes on, so any "B:" entry means the event was
     * misrouted.
     */
    @FrameworkEventListener(value = RoutedEvent.class, queue = "APP_TEST_ROUTE_B", route = "APP_TEST_ROUTE_B")
    public static class ListenerB {
        @FrameworkEventHandler
        public void handle(RoutedEvent event) {
            RECEIVED.add("B:" + event.getData());
        }
    }

    @TestConfiguration
    static class Listeners {
        @Bean
        ListenerA listenerA() {
            return new ListenerA();
        }

        @Bean
        ListenerB listenerB() {
            return new ListenerB();
        }
    }
}
