/*
 * Boots a Spring context with framework.event.type=kafka against a Kafka broker embedded in the
 * test, registers one listener bean, pushes one event and waits for the listener to record that
 * event's data. The static RECEIVED queue is the only channel between the listener, which runs on
 * a consumer thread, and the test method.
 */
package com.renrelin.mp.bc.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.test.annotation.DirtiesContext;

/**
 * Runs against a Kafka broker (KRaft) started in the test from spring-kafka-test; the context is
 * closed after the class, which stops the broker.
 */
@EmbeddedKafka(kraft = true, partitions = 1)
@DirtiesContext
@SpringBootTest(classes = KafkaFrameworkEventTest.Config.class,
        properties = {"framework.event.type=kafka", "spring.kafka.consumer.auto-offset-reset=earliest"})
class KafkaFrameworkEventTest {

    // Static because Spring creates the listener instance while the test instance reads the queue;
    // LinkedBlockingQueue makes the hand-off between threads safe, and the queue is never cleared.
    static final BlockingQueue<String> RECEIVED = new LinkedBlockingQueue<>();

    @Autowired
    FrameworkEventService frameworkEventService;

    @Test
    void pushedEventReachesListenerThroughBroker() throws InterruptedException {
        frameworkEventService.pushEvent(new KafkaDemoEvent("via kafka"));
        // poll waits up to 20 seconds and returns null on timeout, so a lost event shows up as an
        // expected "via kafka" against an actual null.
        assertEquals("via kafka", RECEIVED.poll(20, TimeUnit.SECONDS));
    }

    public static class KafkaDemoEvent extends BeanEvent<String> {
        public KafkaDemoEvent() {
        }

        public KafkaDemoEvent(String data) {
            setData(data);
        }
    }

    @FrameworkEventListener(value = KafkaDemoEvent.class, queue = "FW_EVENT_TEST_GROUP")
    public static class KafkaDemoListener {
        @FrameworkEventHandler
        public void handle(KafkaDemoEvent event) {
            // Runs on the Kafka consumer thread, which is why the data goes into a thread-safe
            // queue rather than a plain field.
            RECEIVED.add(event.getData());
        }
    }

    @Configuration
    @EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
    @EnableFrameworkEvent
    static class Config {
        /**
         * The listener is declared as a bean explicitly because Config does no component scanning,
         * and the nested listener class would not be found otherwise.
         */
        @Bean
        KafkaDemoListener kafkaDemoListener() {
            return new KafkaDemoListener();
        }
    }
}
