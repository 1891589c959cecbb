/*
 * Base for integration tests that boots the test application on a random port under the name
 * code-test, next to a small in-process HTTP server that plays the service owner-server. The
 * static block creates and starts that server before Spring builds the context. Its port therefore
 * already exists when the dynamic property registers it with Spring Cloud's simple discovery
 * client. The server records each request's path and body and answers every request with the same
 * successful JSON reply.
 */
package com.renrelin.mp.bbc.code.maker;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * One started service (named code-test) shared by the tests, with a second service
 * "owner-server" that owns a reference code and answers its generate endpoint.
 */
@SpringBootTest(classes = CodeMakerTestApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.application.name=code-test")
abstract class CodeMakerContextTest {

    /** Stands in for another service that owns a reference code. */
    static final HttpServer OWNER;
    /**
     * Last request seen by the owner server: the path, a space, then the UTF-8 body. Each new
     * request overwrites it.
     */
    static final AtomicReference<String> OWNER_REQUEST = new AtomicReference<>();

    static {
        try {
            // Port 0 lets the operating system choose a free port, which is read back later from
            // OWNER.getAddress().
            OWNER = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        OWNER.createContext("/", exchange -> {
            OWNER_REQUEST.set(exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Fixed success reply whatever the request asked for: target id 7 mapped to reference
            // code R-7.
            byte[] body = "{\"success\":true,\"errorCode\":\"00000000\",\"data\":[{\"targetEntityRelateId\":\"7\",\"targetReferenceCode\":\"R-7\"}]}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Declaring the exact body length makes the server send a fixed-length response rather
            // than a chunked one.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        OWNER.start();
    }

    @DynamicPropertySource
    static void ownerService(DynamicPropertyRegistry registry) {
        // Registers one instance of owner-server at the local server's address. The supplier is
        // evaluated when Spring resolves the property, after the static block has started the
        // server.
        registry.add("spring.cloud.discovery.client.simple.instances.owner-server[0].uri",
                () -> "http://localhost:" + OWNER.getAddress().getPort());
    }
}
