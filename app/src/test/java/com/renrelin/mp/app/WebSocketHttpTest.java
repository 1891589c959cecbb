/*
 * Starts the whole application on a random port and checks the STOMP push end to end through the
 * shared connect helper. The first test stores a session token for a random tenant and user in the
 * session repository. It connects with that token, subscribes to /user/INTERNAL and waits until
 * the server's user registry lists the subscription. It then posts to the send endpoint and
 * expects the pushed text, and it deletes its Redis keys at the end. The second test connects with
 * an unknown token and expects the connect future to fail.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renrelin.mp.ca.auth.dto.UserSessionTokenAddDto;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.infra.repository.redis.RedisUserSessionRepository;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.messaging.converter.StringMessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.messaging.simp.user.SimpUserRegistry;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * The message centre's STOMP push: a client that connects with a logged-in token receives what is sent
 * to its user id over /api/websocket; a CONNECT without a valid token has its session closed.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class WebSocketHttpTest {

    @LocalServerPort
    private int port;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private UserSessionRepository userSessionRepository;

    @Autowired
    private SimpUserRegistry simpUserRegistry;

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void pushesAMessageToTheLoggedInUser() throws Exception {
        // Random ids between 1,000,000 and 999,999,999 make it unlikely that repeated or parallel
        // runs share Redis keys.
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000L);
        long userId = ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000L);
        String token = UUID.randomUUID().toString();
        // The token stays valid for 60 seconds, well past the test's 5-second waits.
        userSessionRepository.addUserSessionToken(UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder.newBuilder()
                .userId(userId).username("tester").loginName("tester").name("tester")
                .token(token).tokenValidMs(60_000L).tenantId(tenant).appId("web").deviceId("pc-1").build());
        // A failed or refused connection surfaces here as an ExecutionException, or as a
        // TimeoutException after 5 seconds.
        StompSession session = connect(token).get(5, TimeUnit.SECONDS);
        try {
            // Capacity 1 because only the first frame matters; offer drops any later frame instead
            // of blocking the client's receiving thread.
            BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
            session.subscribe("/user/INTERNAL", new StompFrameHandler() {
                @Override
                public Type getPayloadType(StompHeaders headers) {
                    return String.class;
                }

                @Override
                public void handleFrame(StompHeaders headers, Object payload) {
                    received.offer((String) payload);
                }
            });
            // subscribe only sends the SUBSCRIBE frame, so the test polls every 50 ms for up to 5
            // seconds until the registry shows the subscription under the principal named by the
            // user id. A push sent before that could miss the session. If the deadline passes, the
            // test still posts and then fails at the poll.
            long deadline = System.currentTimeMillis() + 5_000;
            while (simpUserRegistry.findSubscriptions(s -> s.getDestination().equals("/user/INTERNAL")
                    && s.getSession().getUser().getName().equals(String.valueOf(userId))).isEmpty()
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }

            // The caller's identity goes in the req.tenantId, req.userId and req.userName headers,
            // with the same tenant and user as the stored session.
            HttpHeaders headers = new HttpHeaders();
            headers.add("req.tenantId", String.valueOf(tenant));
            headers.add("req.userId", String.valueOf(userId));
            headers.add("req.userName", "tester");
            headers.setContentType(MediaType.APPLICATION_JSON);
            String answer = rest.postForObject("/api/websocket/sendMessageToUser", new HttpEntity<>(
                    Map.of("destination", "INTERNAL", "message", "hello", "userIds", List.of(userId)), headers), String.class);
            // A substring check on the raw JSON answer instead of parsing it.
            assertThat(answer).contains("\"success\":true");
            // poll gives null when nothing arrives within 5 seconds, so a missing push fails this
            // equality check.
            assertThat(received.poll(5, TimeUnit.SECONDS)).isEqualTo("hello");
        } finally {
            // Runs even when an assertion fails: it closes the session and deletes the user-info
            // and token keys built from the repository's prefixes.
            session.disconnect();
            redis.delete(List.of(RedisUserSessionRepository.REDIS_USERINFO_PREFIX + userId, RedisUserSessionRepository.REDIS_TOKEN_PREFIX + token));
        }
    }

    @Test
    void closesAConnectionWithoutAValidToken() {
        // A CONNECT refused for the token completes the future exceptionally, so get throws
        // ExecutionException; a timeout would throw TimeoutException and fail the type check.
        assertThatThrownBy(() -> connect("no-such-token").get(5, TimeUnit.SECONDS)).isInstanceOf(ExecutionException.class);
    }

    /**
     * Builds a new client for each call. StringMessageConverter makes payloads Strings, to match
     * getPayloadType. The token travels as a STOMP CONNECT header, while the HTTP handshake
     * headers stay empty.
     */
    private java.util.concurrent.CompletableFuture<StompSession> connect(String token) {
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        client.setMessageConverter(new StringMessageConverter());
        StompHeaders connectHeaders = new StompHeaders();
        connectHeaders.add("token", token);
        return client.connectAsync("ws://localhost:" + port + "/websocket", new WebSocketHttpHeaders(), connectHeaders,
                new StompSessionHandlerAdapter() { });
    }
}
