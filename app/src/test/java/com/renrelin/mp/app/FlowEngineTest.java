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
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A flow run on the Flowable engine over HTTP: release a model and project, start an instance,
 * find the task in my todo list and in the user centre's tasks, approve it and see the instance
 * and the user task completed.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowEngineTest {

    private static final String DESIGN = "["
            + node("start", "node-start", 0) + "," + node("approve", "node-approval", 200) + "," + node("end", "node-end", 400) + ","
            + edge("e1", "start", "approve") + "," + edge("e2", "approve", "end") + "]";

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void runsAnApprovalToTheEnd() throws InterruptedException {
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
        long flowTask = todo.get(0).path("id").asLong();
        // the flow's user-task events (mp.flow.enable-user-task) put the task into the user centre's "my tasks"
        assertThat(userTasks(tenant, "/api/userTask/PROCESSING/page").findValuesAsText("objectId")).containsExactly(String.valueOf(flowTask));
        assertThat(userTasks(tenant, "/api/userTask/apply/page").findValuesAsText("objectId")).containsExactly(String.valueOf(instance));

        call(tenant, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", flowTask, "opinion", "ok"));
        assertThat(call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas").size()).isZero();
        assertThat(call(tenant, HttpMethod.GET, "/api/flowInstance/getFlowInstanceInfo/" + instance, null).path("status").asText()).isEqualTo("COMPLETED");
        assertThat(userTasks(tenant, "/api/userTask/PROCESSED/page").findValuesAsText("objectId")).containsExactly(String.valueOf(flowTask));
        assertThat(call(tenant, HttpMethod.POST, "/api/userTask/PROCESSING/page", Map.of("pageSize", 10)).path("datas").size()).isZero();
    }

    @Test
    void offersDoneNodesForRollbackAndShowsTheInstanceLog() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        String design = "[" + node("start", "node-start", 0) + "," + node("a1", "node-approval", 200) + "," + node("a2", "node-approval", 400) + ","
                + node("end", "node-end", 600) + "," + edge("e1", "start", "a1") + "," + edge("e2", "a1", "a2") + "," + edge("e3", "a2", "end") + "]";
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "buy", "name", "Buy")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "buy", "name", "Buy", "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", design, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        List<Map<String, Object>> approvals = List.of("a1", "a2").stream().map(key -> Map.<String, Object>of("nodeKey", key, "assigneeApprove", true,
                "assigneeRollbackTo", true, "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")))).toList();
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "buy" + tenant, "name", "Buy", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/buy", "nodeConfigs", Map.of("global", Map.of(), "approvalNodes", approvals))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);
        long instance = call(tenant, HttpMethod.POST, "/api/flowInstance/startProcessInstance", Map.of("flowProjectId", project, "businessKey", 7)).asLong();

        call(tenant, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", todoTask(tenant), "opinion", "ok"));
        // the start log belongs to no task: it is the instance's own log
        assertThat(call(tenant, HttpMethod.GET, "/api/flowInstance/getFlowInstanceApproveDetail/" + instance, null).path("tasks").size()).isEqualTo(1);
        assertThat(call(tenant, HttpMethod.POST, "/api/flowInstance/getFlowInstanceComprehensiveLog", Map.of("instanceId", instance))
                .path("logs").findValuesAsText("actionType")).containsExactly("START_PROCESS");
        long second = todoTask(tenant);
        assertThat(call(tenant, HttpMethod.GET, "/api/flowTask/getAllowRollbackNodes/" + second, null).findValuesAsText("key")).containsExactly("a1");
        call(tenant, HttpMethod.POST, "/api/flowTask/rollbackTaskToSpecial", Map.of("flowTaskId", second, "targetNodeKey", "a1", "opinion", "again"));
        assertThat(jdbcTemplate.queryForList("select node_key from fc_flow_node where flow_instance_id = ? and rejected = 1", String.class, instance))
                .as("nodes marked by the rollback").containsExactlyInAnyOrder("a1", "a2");
    }

    private long todoTask(long tenant) {
        JsonNode todo = call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas");
        assertThat(todo.size()).as("todo %s", todo).isEqualTo(1);
        return todo.get(0).path("id").asLong();
    }

    /** The user-task events are sent after the engine command, from a pool thread: waits for the first row. */
    private JsonNode userTasks(long tenant, String path) throws InterruptedException {
        JsonNode tasks = call(tenant, HttpMethod.POST, path, Map.of("pageSize", 10)).path("datas");
        for (int i = 0; i < 50 && tasks.isEmpty(); i++) {
            Thread.sleep(200);
            tasks = call(tenant, HttpMethod.POST, path, Map.of("pageSize", 10)).path("datas");
        }
        return tasks;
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
