/*
 * Builds an enabled event push for a random tenant over the REST API, then sends that event
 * through the Feign-backed IEventPushApi and reads the push's messages back. The setup goes
 * through the REST API: an event type, an event, an in-site template and a push that links them.
 * The REST calls name the caller in req.* headers, but the Feign call takes the tenant and user
 * from the ServiceContext. The test fills that context just before the call and clears it after
 * each test. The final check ties both paths together: the template's ${name} comes back filled
 * from the DTO's params map.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.mc.api.push.IEventPushApi;
import com.renrelin.mp.mc.api.push.dto.EventPushDto;
import com.renrelin.mp.mc.client.EventPushClient;
import com.renrelin.mp.mc.service.EventPushFeignService;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;

/**
 * The message-centre Feign library (058) against this program's message centre: an event pushed
 * through its FeignService is sent over the event's in-site push.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EventPushFeignClientTest {

    /**
     * Shared by every test instance; call uses it to parse each string answer into a tree.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private ApplicationContext context;

    @Autowired
    private TestRestTemplate rest;

    @LocalServerPort
    private int port;

    /**
     * Drawn per test instance, with 7 to 12 digits. The codes built from it (et…, ev…, tp…, push…)
     * are then unlikely to meet rows left in the same database by earlier runs.
     */
    private final long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000_000L);

    @AfterEach
    void signOut() {
        // Clears the tenant and user set for the Feign call, so a later test does not start with
        // them.
        ServiceContext.removeContext();
    }

    @Test
    void pushesAnEventThroughTheFeignClient() throws IOException {
        long eventType = call("/api/eventType/create", Map.of("code", "et" + tenant, "name", "Orders")).asLong();
        String eventCode = "ev" + tenant;
        long event = call("/api/event/create", Map.of("code", eventCode, "name", "Order paid", "eventTypeId", eventType)).asLong();
        long template = call("/api/messageTemplate/create", Map.of("code", "tp" + tenant, "name", "Paid", "eventTypeId", eventType,
                "channelType", "INTERNAL", "title", "Hello", "content", "Dear ${name}", "auditSuccessEnable", "AUTO")).asLong();
        long push = call("/api/eventPush/create", Map.of("name", "push" + tenant, "harassmentEnable", "DISABLE",
                "eventPushObjectList", List.of(Map.of("eventTypeId", eventType, "eventId", event)),
                "pushMessageTemplateList", List.of(Map.of("sort", 1, "channelType", "INTERNAL", "messageTemplateId", template)))).asLong();
        // The push is switched to ENABLE before the event is sent; the answer to this PUT is not
        // checked.
        rest.put("/api/eventPush/" + push + "/ENABLE", new HttpEntity<>(headers()));

        // The Feign path reads the caller from the ServiceContext, not from headers. This context
        // mirrors headers() apart from the user name.
        ServiceContext.getContext().set("req.tenantId", String.valueOf(tenant));
        ServiceContext.getContext().set("req.userId", "1");
        IEventPushApi api = new EventPushFeignService(FeignClients.client(context, port, EventPushClient.class));
        EventPushDto dto = new EventPushDto();
        dto.setEventCode(eventCode);
        dto.setTenantId(tenant);
        dto.setReceiverObject("inbox");
        dto.setParamsMap(Map.of("name", "Ann"));
        // An empty result is what the handler gives when the push goes through.
        assertThat(api.handler(dto)).isEmpty();

        // Page 0 with size 10 holds the single message. Its content shows "Dear ${name}" rendered
        // with name = Ann.
        JsonNode messages = call("/api/push/EVENT/" + push + "/messageList", Map.of("current", 0, "pageSize", 10));
        assertThat(messages.path("datas").findValuesAsText("content")).containsExactly("Dear Ann");
    }

    /**
     * Posts with the test's headers and fails the test with the path and the whole answer when
     * success is false. It returns the data node; path yields a missing node rather than null, so
     * asLong on it gives 0.
     */
    private JsonNode call(String path, Object body) throws IOException {
        JsonNode answer = JSON.readTree(rest.postForObject(path, new HttpEntity<>(body, headers()), String.class));
        assertThat(answer.path("success").asBoolean()).as("%s: %s", path, answer).isTrue();
        return answer.path("data");
    }

    /**
     * A fresh header set per request, carrying the same tenant that the ServiceContext gets before
     * the Feign call.
     */
    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", "1");
        headers.set("req.userName", "tester");
        return headers;
    }
}
