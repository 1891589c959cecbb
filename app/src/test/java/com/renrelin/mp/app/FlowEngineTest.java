package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * A flow run on the Flowable engine over HTTP: release a model and project, start an instance,
 * find the task in my todo list, approve it and see the instance completed.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowEngineTest {

    private static final String DESIGN = "["
            + node("start", "node-start", 0) + "," + node("approve", "node-approval", 200) + "," + node("end", "node-end", 400) + ","
            + edge("e1", "start", "approve") + "," + edge("e2", "approve", "end") + "]";

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Test
    void runsAnApprovalToTheEnd() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "leave", "name", "Leave")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "leave", "name", "Leave", "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        Map<String, Object> approval = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")));
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "leave" + tenant, "name", "Leave", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/leave", "nodeConfigs", Map.of("global", Map.of(), "approvalNodes", List.of(approval)))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);

        long instance = call(tenant, HttpMethod.POST, "/api/flowInstance/startProcessInstance", Map.of("flowProjectId", project, "businessKey", 42)).asLong();
        JsonNode todo = call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas");
        assertThat(todo.size()).as("todo %s", todo).isEqualTo(1);
        assertThat(todo.get(0).path("flowInstanceId").asLong()).isEqualTo(instance);

        call(tenant, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", todo.get(0).path("id").asLong(), "opinion", "ok"));
        assertThat(call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas").size()).isZero();
        assertThat(call(tenant, HttpMethod.GET, "/api/flowInstance/getFlowInstanceInfo/" + instance, null).path("status").asText()).isEqualTo("COMPLETED");
    }

    private static String node(String id, String shape, int x) {
        return "{\"id\":\"" + id + "\",\"shape\":\"" + shape + "\",\"size\":{\"width\":80,\"height\":40},"
                + "\"position\":{\"x\":" + x + ",\"y\":0},\"data\":{\"description\":\"" + id + "\"}}";
    }

    private static String edge(String id, String source, String target) {
        return "{\"id\":\"" + id + "\",\"shape\":\"edge\",\"source\":{\"cell\":\"" + source + "\"},\"target\":{\"cell\":\"" + target + "\"}}";
    }

    private JsonNode call(long tenant, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", "1");
        headers.set("req.userName", "tester");
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            JsonNode json = objectMapper.readTree(answer);
            assertThat(json.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isTrue();
            return json.path("data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
