package com.renrelin.mp.bc.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.renrelin.mp.bc.event.anotation.EnableFrameworkEvent;
import com.renrelin.mp.bc.event.anotation.FrameworkEventHandler;
import com.renrelin.mp.bc.event.anotation.FrameworkEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.ResponseEntity;

@SpringBootTest(classes = SpringFrameworkEventTest.Config.class,
        webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "framework.event.type=spring")
class SpringFrameworkEventTest {

    static final List<String> RECEIVED = new CopyOnWriteArrayList<>();

    @Autowired
    FrameworkEventService frameworkEventService;

    @Autowired
    TestRestTemplate restTemplate;

    @BeforeEach
    void reset() {
        RECEIVED.clear();
    }

    @Test
    void pushedEventReachesListenerInJvm() {
        frameworkEventService.pushEvent(new DemoEvent("local"));
        assertEquals(List.of("local"), RECEIVED);
    }

    @Test
    void pushedEventReachesOnlyTheListenersOfItsRoute() {
        frameworkEventService.pushEvent(new DemoEvent("routed"), "DEMO_ROUTE");
        frameworkEventService.pushEvent(new DemoEvent("other route"), "OTHER_ROUTE");
        assertEquals(List.of("DEMO_ROUTE:routed"), RECEIVED);
    }

    @Test
    void eventPostedToConsumerEndpointReachesListener() {
        // typed, as SpringEventProduderService sends it to the consumer services
        SpringFrameworkEvent springFrameworkEvent = new SpringFrameworkEvent(DemoEvent.class.getName(),
                JSON.toJSONString(new DemoEvent("remote"), SerializerFeature.WriteClassName));
        ResponseEntity<String> response = restTemplate.postForEntity("/springEvent/consumer", springFrameworkEvent, String.class);
        assertEquals(200, response.getStatusCode().value());
        assertEquals(List.of("remote"), RECEIVED);
    }

    public static class DemoEvent extends BeanEvent<String> {
        public DemoEvent() {
        }

        public DemoEvent(String data) {
            setData(data);
        }
    }

    @FrameworkEventListener(DemoEvent.class)
    public static class DemoListener {
        @FrameworkEventHandler
        public void handle(DemoEvent event) {
            RECEIVED.add(event.getData());
        }
    }

    @FrameworkEventListener(value = DemoEvent.class, route = "DEMO_ROUTE")
    public static class RoutedDemoListener {
        @FrameworkEventHandler
        public void handle(DemoEvent event) {
            RECEIVED.add("DEMO_ROUTE:" + event.getData());
        }
    }

    @Configuration
    @EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
    @EnableFrameworkEvent
    static class Config {
        @Bean
        DemoListener demoListener() {
            return new DemoListener();
        }

        @Bean
        RoutedDemoListener routedDemoListener() {
            return new RoutedDemoListener();
        }
    }
}
