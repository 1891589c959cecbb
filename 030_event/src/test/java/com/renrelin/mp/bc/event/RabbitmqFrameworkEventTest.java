/*
 * Sends one event through a RabbitMQ broker and checks that the annotated listener receives it.
 * The Spring context runs the event framework with the rabbitmq type and registers the listener
 * bean from Config. pushEvent publishes with the route FW_EVENT_TEST_ROUTE, the same route the
 * listener declares for its queue. The handler puts the event data on the static RECEIVED queue,
 * and the test thread waits on that queue.
 */
package com.renrelin.mp.bc.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;
import com.renrelin.mp.bc.event.anotation.TopicName;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIf;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Runs against a RabbitMQ broker on localhost:5672 (Debian rabbitmq-server, guest user); skipped
 * when none is listening.
 */
@EnabledIf("brokerListening")
@SpringBootTest(classes = RabbitmqFrameworkEventTest.Config.class,
        properties = {"framework.event.type=rabbitmq", "spring.rabbitmq.host=localhost"})
class RabbitmqFrameworkEventTest {

    // Static so the nested listener class, which holds no reference to the test instance, can
    // reach it; being a blocking queue lets the test thread wait for the value the listener's
    // thread adds.
    static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    @Autowired
    FrameworkEventService frameworkEventService;

    // Called by @EnabledIf before any context starts; a refused connection, or none within 500 ms,
    // counts as no broker, and the test is skipped.
    static boolean brokerListening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("localhost", 5672), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void routedEventReachesListenerThroughBroker() throws InterruptedException {
        frameworkEventService.pushEvent(new RabbitDemoEvent("via broker"), "FW_EVENT_TEST_ROUTE");
        // Waits up to 20 seconds for delivery; poll returns null on timeout, so a lost event fails
        // this equality instead of hanging the build.
        assertEquals("via broker", RECEIVED.poll(20, TimeUnit.SECONDS));
    }

    @TopicName("FW_EVENT_TEST_TOPIC")
    public static class RabbitDemoEvent extends BeanEvent<String> {
        public RabbitDemoEvent() {
        }

        public RabbitDemoEvent(String data) {
            setData(data);
        }
    }

    @FrameworkEventListener(value = RabbitDemoEvent.class, queue = "FW_EVENT_TEST_QUEUE", route = "FW_EVENT_TEST_ROUTE")
    public static class RabbitDemoListener {
        @FrameworkEventHandler
        public void handle(RabbitDemoEvent event) {
            RECEIVED.add(event.getData());
        }
    }

    @Configuration
    @EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
    @EnableFrameworkEvent
    static class Config {
        @Bean
        RabbitDemoListener rabbitDemoListener() {
            return new RabbitDemoListener();
        }
    }
}
