/*
 * Exercises the message centre through REST alone. Every request goes through send, which adds the
 * req.* identity headers from headers and parses the body as JSON; call then requires success true
 * and unwraps data, while fail requires success false. Tests build their objects in dependency
 * order, event type first, then events, templates and channels, then pushes, because each later
 * request names the ids or codes returned earlier. template supplies one message template whose
 * ${name} and ${orderNo} placeholders let tests compare rendered text exactly.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.excel.EasyExcelFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The message centre over HTTP: event types, events and variables, message templates, an in-site
 * message read by its receiver, the event push handlers and their Excel export and import, manual
 * pushes under a global anti-harassment rule. Codes and tenants are random per test.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MessageCenterHttpTest {

    /**
     * Parses every response body, in send and for the import replies.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Test
    void managesEventTypesEventsAndVariables() {
        long tenant = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders", "domain", "trade")).asLong();
        // A new event type starts at ENABLE.
        assertThat(call(tenant, 1, HttpMethod.GET, "/api/eventType/" + eventTypeId + "/detail", null).path("status").asText()).isEqualTo("ENABLE");
        call(tenant, 1, HttpMethod.PUT, "/api/eventType/" + eventTypeId + "/DISABLE", null);
        // Disabling twice: the first PUT succeeds, and the repeat of the same status change is
        // refused.
        fail(tenant, 1, HttpMethod.PUT, "/api/eventType/" + eventTypeId + "/DISABLE", null);
        assertThat(call(tenant, 1, HttpMethod.GET, "/api/eventType/" + eventTypeId + "/detail", null).path("status").asText()).isEqualTo("DISABLE");

        String eventCode = "ev" + random();
        long eventId = call(tenant, 1, HttpMethod.POST, "/api/event/create", Map.of("code", eventCode, "name", "Order paid", "eventTypeId", eventTypeId)).asLong();
        // Paged by the event's own random code, so exactly one hit is expected, carrying its
        // type's name.
        JsonNode page = call(tenant, 1, HttpMethod.POST, "/api/event/page", Map.of("code", eventCode, "current", 0, "pageSize", 10));
        assertThat(page.path("total").asLong()).isEqualTo(1);
        assertThat(page.path("datas").get(0).path("eventTypeName").asText()).isEqualTo("Orders");
        // A create request naming the existing event id with another code is refused.
        fail(tenant, 1, HttpMethod.POST, "/api/event/create", Map.of("id", eventId, "code", "other" + random(), "name", "Renamed", "eventTypeId", eventTypeId));

        // The variable is linked to one event type, which both the detail's eventTypeList and the
        // page's eventTypeIds must echo.
        long variableId = call(tenant, 1, HttpMethod.POST, "/api/variable/create", Map.of("code", "va" + random(), "name", "Amount", "eventTypeIds", List.of(eventTypeId))).asLong();
        JsonNode variable = call(tenant, 1, HttpMethod.GET, "/api/variable/" + variableId + "/detail", null);
        assertThat(variable.path("eventTypeList").get(0).path("id").asLong()).isEqualTo(eventTypeId);
        JsonNode variables = call(tenant, 1, HttpMethod.POST, "/api/variable/page", Map.of("eventTypeId", eventTypeId, "current", 0, "pageSize", 10));
        assertThat(variables.path("datas").get(0).path("eventTypeIds").get(0).asLong()).isEqualTo(eventTypeId);

        call(tenant, 1, HttpMethod.DELETE, "/api/event/" + eventId, null);
        // After the delete, detail still answers success but with data null. path returns NullNode
        // for an explicit null, whereas a missing data field would give MissingNode and fail
        // isNull.
        assertThat(call(tenant, 1, HttpMethod.GET, "/api/event/" + eventId + "/detail", null).isNull()).isTrue();
    }

    @Test
    void managesMessageTemplates() {
        long tenant = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders")).asLong();
        String code = "tp" + random();
        // auditSuccessEnable MANUAL leaves a new template at DISABLE; AUTO, below, makes it ENABLE
        // at once.
        long manual = call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template(code, eventTypeId, "MANUAL")).asLong();
        assertThat(call(tenant, 1, HttpMethod.GET, "/api/messageTemplate/" + manual + "/detail", null).path("status").asText()).isEqualTo("DISABLE");
        // Same code as the MANUAL template, so this create is refused.
        fail(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template(code, eventTypeId, "AUTO"));

        long auto = call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template("tp" + random(), eventTypeId, "AUTO")).asLong();
        JsonNode detail = call(tenant, 1, HttpMethod.GET, "/api/messageTemplate/" + auto + "/detail", null);
        assertThat(detail.path("status").asText()).isEqualTo("ENABLE");
        assertThat(detail.path("eventTypeName").asText()).isEqualTo("Orders");
        // Title and content hold ${name} twice and ${orderNo} once; the answer must be exactly
        // name then orderNo, each listed once.
        assertThat(call(tenant, 1, HttpMethod.GET, "/api/messageTemplate/getTemplateVariable/" + auto, null).toString()).isEqualTo("[\"name\",\"orderNo\"]");
        // Both templates count, the DISABLE one and the ENABLE one, so the total is 2.
        assertThat(call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/page", Map.of("eventTypeId", eventTypeId, "current", 0, "pageSize", 10)).path("total").asLong()).isEqualTo(2);

        // an in-site template has no channel, and editing it keeps none
        Map<String, Object> edit = new HashMap<>(template(code, eventTypeId, "MANUAL"));
        // The copy is needed because Map.of cannot be changed; adding id makes this create edit
        // the MANUAL template, as the detail read below shows.
        edit.putAll(Map.of("id", manual, "name", "Renamed"));
        call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", edit);
        assertThat(call(tenant, 1, HttpMethod.GET, "/api/messageTemplate/" + manual + "/detail", null).path("name").asText()).isEqualTo("Renamed");
    }

    @Test
    void sendsAnInSiteMessageThatItsReceiverReads() {
        long tenant = random();
        // The receiver is another random id; the reads below pass it as req.userId to act as that
        // user.
        long receiver = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders")).asLong();
        String code = "tp" + random();
        call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template(code, eventTypeId, "AUTO"));

        // paramsMap fills the template: name Bob and orderNo A1 turn the content into Dear Bob,
        // order A1 is paid.
        call(tenant, 1, HttpMethod.POST, "/api/message/send/internal/message", Map.of("messageTemplateCode", code,
                "receiver", Map.of("id", receiver, "name", "Bob", "paramsMap", Map.of("name", "Bob", "orderNo", "A1"))));

        assertThat(call(tenant, receiver, HttpMethod.GET, "/api/message/user/unReadNums", null).asLong()).isEqualTo(1);
        JsonNode message = call(tenant, receiver, HttpMethod.POST, "/api/message/user/messageList", Map.of("current", 0, "pageSize", 10)).path("datas").get(0);
        assertThat(message.path("content").asText()).isEqualTo("Dear Bob, order A1 is paid");
        assertThat(message.path("isRead").asText()).isEqualTo("UN_READ");
        call(tenant, receiver, HttpMethod.PUT, "/api/message/" + message.path("id").asLong() + "/READ", null);
        // A second READ on the same message is refused, and the unread count stays at zero.
        fail(tenant, receiver, HttpMethod.PUT, "/api/message/" + message.path("id").asLong() + "/READ", null);
        assertThat(call(tenant, receiver, HttpMethod.GET, "/api/message/user/unReadNums", null).asLong()).isZero();
    }

    @Test
    void eventPushHandlerSendsThroughTheEventsPushes() {
        long tenant = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders")).asLong();
        String eventCode = "ev" + random();
        long eventId = call(tenant, 1, HttpMethod.POST, "/api/event/create", Map.of("code", eventCode, "name", "Order paid", "eventTypeId", eventTypeId)).asLong();
        long templateId = call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template("tp" + random(), eventTypeId, "AUTO")).asLong();
        // The push ties one event to the AUTO template on INTERNAL with harassment checks off; it
        // is enabled just below.
        long pushId = call(tenant, 1, HttpMethod.POST, "/api/eventPush/create", Map.of("name", "push" + random(), "harassmentEnable", "DISABLE",
                "eventPushObjectList", List.of(Map.of("eventTypeId", eventTypeId, "eventId", eventId)),
                "pushMessageTemplateList", List.of(Map.of("sort", 1, "channelType", "INTERNAL", "messageTemplateId", templateId)))).asLong();
        call(tenant, 1, HttpMethod.PUT, "/api/eventPush/" + pushId + "/ENABLE", null);
        assertThat(call(tenant, 1, HttpMethod.POST, "/api/eventPush/page", Map.of("eventCode", eventCode, "current", 0, "pageSize", 10)).path("total").asLong()).isEqualTo(1);

        // handler fires the event by code and answers with a list of failures, which must be
        // empty.
        JsonNode failures = call(tenant, 1, HttpMethod.POST, "/api/eventPush/handler", Map.of("eventCode", eventCode, "tenantId", tenant,
                "receiverObject", "inbox", "paramsMap", Map.of("name", "Ann", "orderNo", "B2")));
        assertThat(failures.size()).isZero();
        // Messages sent by this push are listed under the EVENT push type.
        JsonNode messages = call(tenant, 1, HttpMethod.POST, "/api/push/EVENT/" + pushId + "/messageList", Map.of("current", 0, "pageSize", 10));
        assertThat(messages.path("total").asLong()).isEqualTo(1);
        assertThat(messages.path("datas").get(0).path("content").asText()).isEqualTo("Dear Ann, order B2 is paid");
        assertThat(messages.path("datas").get(0).path("status").asText()).isEqualTo("SUCCESS");

        // a test push of the in-site template names no channel, as the template has none
        long user = call(tenant, 1, HttpMethod.POST, "/api/user/createUser", Map.of("loginName", "mc" + random(), "name", "Cat")).asLong();
        // testPush sends straight to the given user instead of firing the event; its message joins
        // the same push's list next to the earlier one, hence contains over the contents rather
        // than an exact check.
        call(tenant, 1, HttpMethod.POST, "/api/eventPush/testPush", Map.of("pushId", pushId, "sendToUsers", List.of(Map.of("userId", user, "username", "Cat")),
                "pushTemplateList", List.of(Map.of("messageTemplateId", templateId, "paramsMap", Map.of("name", "Cat", "orderNo", "C3")))));
        assertThat(call(tenant, 1, HttpMethod.POST, "/api/push/EVENT/" + pushId + "/messageList", Map.of("current", 0, "pageSize", 10))
                .path("datas").findValuesAsText("content")).contains("Dear Cat, order C3 is paid");
    }

    @Test
    void smsMessageTakesTheTemplateAndTheChannelOfItsCode() {
        long tenant = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders")).asLong();
        // An SMS channel whose configInfo names the bean that sends through it.
        long channelId = call(tenant, 1, HttpMethod.POST, "/api/channelExternal/create", Map.of("purpose", "message", "channelType", "SMS",
                "code", "ch" + random(), "name", "Sms", "account", "sms", "configInfo", "{\"beanName\":\"aliyunSmsService\"}")).asLong();
        String code = "tp" + random();
        Map<String, Object> template = new HashMap<>(template(code, eventTypeId, "AUTO"));
        // channelType and channelId replace the INTERNAL channel of template() in a mutable copy.
        template.putAll(Map.of("channelType", "SMS", "channelId", channelId));
        call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template);

        // receiverObject holds the number the SMS goes to; paramsMap renders the same content as
        // the in-site case.
        call(tenant, 1, HttpMethod.POST, "/api/message/send/sms/message", Map.of("messageTemplateCode", code,
                "receiver", Map.of("id", 5, "name", "Bob", "receiverObject", "13800000000", "paramsMap", Map.of("name", "Bob", "orderNo", "A1"))));
        // Read back by channel type SMS; in a new tenant the first row is this message.
        JsonNode message = call(tenant, 1, HttpMethod.POST, "/api/message/page", Map.of("channelType", "SMS", "current", 0, "pageSize", 10)).path("datas").get(0);
        assertThat(message.path("content").asText()).isEqualTo("Dear Bob, order A1 is paid");
        // the channel's provider got the message: it sends supplier templates only, no plain text
        assertThat(message.path("failReason").asText()).isEqualTo("不支持正文发送方式");
    }

    @Test
    void simpleEventPushSendsASupplierSmsTemplateByItsCode() {
        long tenant = random();
        String channelCode = "ch" + random();
        call(tenant, 1, HttpMethod.POST, "/api/channelExternal/create", Map.of("purpose", "message", "channelType", "SMS",
                "code", channelCode, "name", "Sms", "account", "sms", "configInfo", "{\"beanName\":\"shouySmsService\"}"));

        // useSupplierTemplateCode true with supplierTemplateCode SMS_1001 sends by the provider's
        // template code instead of a stored template, and the reply echoes it as the outer
        // template id.
        JsonNode result = call(tenant, 1, HttpMethod.POST, "/api/eventPush/handlerSimple", Map.of("tenantId", tenant, "instanceId", 1,
                "channelCode", channelCode, "receiverObject", "13800000000", "useSupplierTemplateCode", true,
                "supplierTemplateCode", "SMS_1001", "paramsMap", Map.of("code", "1234")));
        // at takes a JSON Pointer; a missing step yields MissingNode, whose asText is empty and
        // fails the check.
        assertThat(result.at("/singleHandleReqDto/messageTemplate/outerTemplateId").asText()).isEqualTo("SMS_1001");
        // the channel's provider was asked for a supplier template: it sends plain text only
        assertThat(result.path("failReason").asText()).isEqualTo("不支持模板发送方式");
    }

    @Test
    void globalAntiHarassmentRuleHoldsManualPushesOverItsLimit() throws InterruptedException {
        long tenant = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders")).asLong();
        long templateId = call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template("tp" + random(), eventTypeId, "AUTO")).asLong();
        long user = call(tenant, 1, HttpMethod.POST, "/api/user/createUser", Map.of("loginName", "mc" + random(), "name", "Cat")).asLong();
        // batchCreate takes a list of rules; this one covers only the INTERNAL channel, with
        // everyDayTimes 1.
        call(tenant, 1, HttpMethod.POST, "/api/antiHarassment/batchCreate", List.of(Map.of("channelType", "INTERNAL", "everyDayTimes", 1)));

        // one in-site message a day: the first push reaches the user, the second is held
        for (String status : List.of("SUCCESS", "FAIL")) {
            // Each round makes a new push to the same user with harassment checks on, so the
            // second round meets the cap that the first used up.
            long pushId = call(tenant, 1, HttpMethod.POST, "/api/manualPush/create", Map.of("code", "mp" + random(), "name", "News",
                    "harassmentEnable", "ENABLE", "userIds", List.of(user),
                    "pushMessageTemplateList", List.of(Map.of("sort", 1, "channelType", "INTERNAL", "messageTemplateId", templateId)))).asLong();
            call(tenant, 1, HttpMethod.PUT, "/api/manualPush/" + pushId + "/ENABLE", null);
            Map<String, Integer> page = Map.of("current", 0, "pageSize", 10);
            // Messages appear some time after ENABLE, so the list is polled up to 40 times, 250 ms
            // apart, about 10 s in all, stopping at the first non-zero total. If nothing arrives
            // the loop just ends and the assertion below fails on an empty status.
            for (int i = 0; i < 40 && call(tenant, 1, HttpMethod.POST, "/api/push/MANUAL/" + pushId + "/messageList", page).path("total").asInt() == 0; i++) {
                Thread.sleep(250);
            }
            assertThat(call(tenant, 1, HttpMethod.POST, "/api/push/MANUAL/" + pushId + "/messageList", page).at("/datas/0/status").asText()).isEqualTo(status);
        }
    }

    @Test
    void exportedEventPushIsImportedBackAfterItIsDeleted() throws IOException {
        long tenant = random();
        long eventTypeId = call(tenant, 1, HttpMethod.POST, "/api/eventType/create", Map.of("code", "et" + random(), "name", "Orders")).asLong();
        String eventCode = "ev" + random();
        long eventId = call(tenant, 1, HttpMethod.POST, "/api/event/create", Map.of("code", eventCode, "name", "Order paid", "eventTypeId", eventTypeId)).asLong();
        String channelCode = "ch" + random();
        long channelId = call(tenant, 1, HttpMethod.POST, "/api/channelExternal/create", Map.of("purpose", "message", "channelType", "MAIL",
                "code", channelCode, "name", "Mail", "account", "mc@example.com")).asLong();
        String templateCode = "tp" + random();
        long templateId = call(tenant, 1, HttpMethod.POST, "/api/messageTemplate/create", template(templateCode, eventTypeId, "AUTO")).asLong();
        String name = "push" + random();
        long pushId = call(tenant, 1, HttpMethod.POST, "/api/eventPush/create", Map.of("name", name, "harassmentEnable", "DISABLE",
                "eventPushObjectList", List.of(Map.of("eventTypeId", eventTypeId, "eventId", eventId)),
                "pushMessageTemplateList", List.of(Map.of("sort", 1, "channelType", "MAIL", "channelId", channelId, "messageTemplateId", templateId)))).asLong();

        HttpHeaders headers = headers(tenant, 1);
        // exportData takes a JSON list of push ids and answers with the workbook bytes.
        byte[] excel = rest.exchange("/api/eventPush/exportData", HttpMethod.POST, new HttpEntity<>(List.of(pushId), headers), byte[].class).getBody();
        // headRowNumber(0) makes EasyExcel return the header row as data, so rows holds the header
        // plus one row per exported push, 2 here, each mapping column index to cell text.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(excel)).sheet().headRowNumber(0).doReadSync();
        assertThat(rows).hasSize(2);
        assertThat(rows.get(0).get(0)).isEqualTo("推送名称");
        // Columns 0, 7, 9 and 15 hold the push name, event code, channel code and template code;
        // the checks after import show they lead back to the same event, template and channel.
        assertThat(rows.get(1)).containsEntry(0, name).containsEntry(7, eventCode).containsEntry(9, channelCode).containsEntry(15, templateCode);

        // Deleted first, so the page by name after import finds only the imported push.
        call(tenant, 1, HttpMethod.DELETE, "/api/eventPush/" + pushId, null);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // getFilename is overridden because Spring writes a multipart part as a file only when the
        // resource has a filename, and a plain ByteArrayResource has none.
        form.add("file", new ByteArrayResource(excel) {
            @Override
            public String getFilename() {
                return "push.xlsx";
            }
        });
        // The same headers object, switched from JSON to multipart; the identity headers stay.
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // Sent directly because call always posts JSON; the import reports its outcome in
        // data.success.
        JsonNode imported = objectMapper.readTree(rest.exchange("/api/eventPush/importData", HttpMethod.POST, new HttpEntity<>(form, headers), String.class).getBody());
        assertThat(imported.path("data").path("success").asBoolean()).as(imported.toString()).isTrue();

        JsonNode page = call(tenant, 1, HttpMethod.POST, "/api/eventPush/page", Map.of("name", name, "current", 0, "pageSize", 10));
        assertThat(page.path("total").asLong()).isEqualTo(1);
        // The id comes from the page since the imported push is a new row; event, template and
        // channel must come back with their original ids.
        JsonNode detail = call(tenant, 1, HttpMethod.GET, "/api/eventPush/" + page.path("datas").get(0).path("id").asLong() + "/detail", null);
        assertThat(detail.path("eventList").get(0).path("id").asLong()).isEqualTo(eventId);
        assertThat(detail.path("pushMessageTemplateList").get(0).path("messageTemplateId").asLong()).isEqualTo(templateId);
        assertThat(detail.path("pushMessageTemplateList").get(0).path("channelId").asLong()).isEqualTo(channelId);

        // imported again without overwriting channels: the stored channel is kept, not created again
        imported = objectMapper.readTree(rest.exchange("/api/eventPush/importData?channelCoverageUpdate=false", HttpMethod.POST,
                new HttpEntity<>(form, headers), String.class).getBody());
        assertThat(imported.path("data").path("success").asBoolean()).as(imported.toString()).isTrue();
        JsonNode again = call(tenant, 1, HttpMethod.GET, "/api/eventPush/" + page.path("datas").get(0).path("id").asLong() + "/detail", null);
        assertThat(again.path("pushMessageTemplateList").get(0).path("channelId").asLong()).isEqualTo(channelId);
    }

    private static Map<String, Object> template(String code, long eventTypeId, String auditSuccessEnable) {
        // One fixed template: INTERNAL channel, title and content with ${name} and ${orderNo};
        // only code, event type and auditSuccessEnable vary.
        return Map.of("code", code, "name", "Paid", "eventTypeId", eventTypeId, "channelType", "INTERNAL", "title", "Hello ${name}",
                "content", "Dear ${name}, order ${orderNo} is paid", "auditSuccessEnable", auditSuccessEnable);
    }

    private static long random() {
        // From 1,000,000 up to but not including 10^12, so codes such as et plus random() carry
        // seven to twelve digits.
        return ThreadLocalRandom.current().nextLong(1_000_000L, 1_000_000_000_000L);
    }

    private JsonNode call(long tenant, long user, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, user, method, path, body);
        // The description names method, path and the whole answer, so a failed call shows the
        // server's reply.
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isTrue();
        return answer.path("data");
    }

    /**
     * Asserts success false and returns nothing; used where a request must be refused.
     */
    private void fail(long tenant, long user, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, user, method, path, body);
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isFalse();
    }

    private JsonNode send(long tenant, long user, HttpMethod method, String path, Object body) {
        // TestRestTemplate does not throw on error statuses, so refused requests are still parsed
        // here and judged by their success field.
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers(tenant, user)), String.class).getBody();
        try {
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            // Wrapped unchecked so that call and fail need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    private static HttpHeaders headers(long tenant, long user) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Tenant and user vary per call; the user name is always tester.
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", String.valueOf(user));
        headers.set("req.userName", "tester");
        return headers;
    }
}
