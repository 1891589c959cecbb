/*
 * Starts a real servlet server on a free port and lists that same server as the only instance of
 * one service. It then sends an _ECHO job through RemoteJobService and checks what comes back.
 * Four handler beans differ in id, supported type and failure mode, which lets one test cover type
 * matching, the per-service skip map, a throwing handler, and both result consumers.
 */
package com.renrelin.mp.bbc.remotejob;

import com.renrelin.mp.bbc.remotejob.config.RemoteJobConfig;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendConfig;
import com.renrelin.mp.bbc.remotejob.dto.RemoteJobSendDto;
import com.renrelin.mp.bbc.remotejob.handler.RemoteJobHandler;
import com.renrelin.mp.bbc.remotejob.service.RemoteJobService;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobInstanceResultVo;
import com.renrelin.mp.bbc.remotejob.vo.RemoteJobResultVo;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.DispatcherServletAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.ServletWebServerFactoryAutoConfiguration;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryClientAutoConfiguration;
import org.springframework.cloud.commons.util.UtilAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program lists itself as service "remote-job-test" in Spring Cloud's simple discovery, so the
 * job goes over HTTP to its own /api/remoteJob/handle.
 */
@SpringBootTest(classes = RemoteJobServiceTest.Config.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class RemoteJobServiceTest {

    /**
     * This one name is used as the discovery service name, the allowed service id and the skip-map
     * key, so all three stay in step.
     */
    private static final String SERVICE = "remote-job-test";

    @DynamicPropertySource
    static void selfAsInstance(DynamicPropertyRegistry registry) throws IOException {
        int port;
        // Binding to port 0 lets the operating system pick a free port. Try-with-resources closes
        // the socket before Spring binds the server to that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // DEFINED_PORT makes the test server listen on server.port, so the server and the
        // discovery URI below share the one port.
        registry.add("server.port", () -> port);
        // Registers the running test server as instance 0 of the service, which makes it the
        // single instance the assertions expect.
        registry.add("spring.cloud.discovery.client.simple.instances." + SERVICE + "[0].uri", () -> "http://localhost:" + port);
    }

    @Autowired
    private RemoteJobService remoteJobService;

    @Test
    void jobRunsOnListedInstanceWithMatchingHandlersAndResultsAreCollected() {
        RemoteJobSendDto dto = new RemoteJobSendDto();
        dto.setJobType("_ECHO");
        dto.setParam("hello");
        // The skip list of this service leaves out "skipped"; "other" does not support the job type.
        dto.setServiceSkipHandlerIds(Map.of(SERVICE, Set.of("skipped")));

        List<RemoteJobInstanceResultVo> callbacks = new ArrayList<>();
        List<RemoteJobInstanceResultVo> finished = new ArrayList<>();
        // Only this service is allowed, with sendToAllInstance on. The per-instance consumer feeds
        // callbacks and the final consumer hands its whole list to finished.
        remoteJobService.sendJob(dto, RemoteJobSendConfig.builder().allowServiceIds(List.of(SERVICE)).sendToAllInstance(true).build(),
                callbacks::add, finished::addAll);

        assertEquals(1, finished.size());
        // Both consumers must have received the same single instance result.
        assertEquals(finished, callbacks);
        RemoteJobInstanceResultVo instance = finished.get(0);
        assertEquals(SERVICE, instance.getServiceId());
        // The instance counts as successful even though one of its handlers threw.
        assertTrue(instance.isSuccess());
        // Four handler beans exist but only two entries come back, so an excluded handler adds no
        // entry at all, not even a failed one.
        assertEquals(2, instance.getResults().size());
        RemoteJobResultVo echo = instance.getResults().get(0);
        assertEquals("echo", echo.getHandlerId());
        assertTrue(echo.isSuccess());
        assertEquals("HELLO", echo.getResult());
        // A throwing handler gives a failed result and does not stop the others.
        RemoteJobResultVo failing = instance.getResults().get(1);
        assertEquals("failing", failing.getHandlerId());
        assertFalse(failing.isSuccess());
        assertEquals("boom", failing.getExceptionMsg());
    }

    /**
     * Builds a handler that accepts only the given job type and returns the upper-cased param as a
     * successful result, or throws when fail is set.
     */
    static RemoteJobHandler handler(String id, String jobType, boolean fail) {
        return new RemoteJobHandler() {
            @Override
            public boolean supportHandler(String type) {
                return jobType.equals(type);
            }

            @Override
            public RemoteJobResultVo handle(String param) {
                // The message boom is what the test expects to find in the failed result's
                // exceptionMsg.
                if (fail) {
                    throw new IllegalStateException("boom");
                }
                RemoteJobResultVo vo = new RemoteJobResultVo();
                vo.setHandlerId(id);
                vo.setSuccess(true);
                vo.setResult(param.toUpperCase());
                return vo;
            }

            @Override
            public String getHandlerId() {
                return id;
            }
        };
    }

    /**
     * Imports just the auto-configurations for an embedded servlet server, JSON message
     * conversion, simple discovery and the remote-job module.
     */
    @Configuration
    @ImportAutoConfiguration({ServletWebServerFactoryAutoConfiguration.class, DispatcherServletAutoConfiguration.class,
            WebMvcAutoConfiguration.class, HttpMessageConvertersAutoConfiguration.class, JacksonAutoConfiguration.class,
            UtilAutoConfiguration.class, SimpleDiscoveryClientAutoConfiguration.class, RemoteJobConfig.class})
    static class Config {
        @Bean
        RemoteJobHandler echoHandler() {
            return handler("echo", "_ECHO", false);
        }

        @Bean
        RemoteJobHandler failingHandler() {
            return handler("failing", "_ECHO", true);
        }

        @Bean
        RemoteJobHandler skippedHandler() {
            // This handler supports _ECHO, so only the skip map keeps it out of the results.
            return handler("skipped", "_ECHO", false);
        }

        @Bean
        RemoteJobHandler otherHandler() {
            // Registered for a different job type, so supportHandler rejects _ECHO for it.
            return handler("other", "_OTHER", false);
        }
    }
}
