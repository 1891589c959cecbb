package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.StreamSupport;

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
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "user.permission.flow.flow-project-code-name=permissionApply")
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

    /**
     * A permission application (072) runs the flow project named by user.permission.flow.*; the project's
     * events reach the complete, cancel and reject listeners, which share two event classes, by their routes.
     */
    @Test
    void permissionApplicationEndsAsTheRouteOfItsFlowEventSays() {
        String code = "p" + System.nanoTime() % 1_000_000_000_000L;
        long tenant = call(1, HttpMethod.POST, "/api/tenant/createTenantWithAppInstance", Map.of("codeName", code, "name", code, "shortName", code)).path("id").asLong();
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "perm", "name", "Perm")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "perm", "name", "Perm", "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        List<Map<String, Object>> events = Map.of("FLOW_COMPLETE", "COMPLETE", "FLOW_CANCEL", "CANCEL", "TASK_REJECT", "REJECT").entrySet().stream()
                .map(each -> Map.<String, Object>of("name", each.getKey(), "type", each.getKey(), "actionType", "FRAMEWORK_EVENT", "callType", "SYNC",
                        "frameworkEventActionConfig", Map.of("route", "PERMISSION_APPLY_" + each.getValue() + "_NOTICE_TOPIC"))).toList();
        Map<String, Object> approval = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeReject", true, "assigneeCancel", true,
                "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")));
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "permissionApply", "name", "Perm", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/perm", "nodeConfigs", Map.of("global", Map.of("events", events), "approvalNodes", List.of(approval)))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);
        long user = call(tenant, HttpMethod.POST, "/api/user/createUser", Map.of("loginName", code, "name", "Applicant", "mobile", "139" + (10_000_000 + System.nanoTime() % 90_000_000))).asLong();

        assertThat(applyAndEnd(tenant, user, "rejectTask")).isEqualTo("FAIL with 0 role member(s)");
        assertThat(applyAndEnd(tenant, user, "cancelFlowInstance")).isEqualTo("CLOSE with 0 role member(s)");
        assertThat(applyAndEnd(tenant, user, "completeTask")).isEqualTo("SUCCESS with 1 role member(s)");
    }

    /** Applies for a new role and ends the application's approval task with the given action. */
    private String applyAndEnd(long tenant, long user, String action) {
        long role = call(tenant, HttpMethod.POST, "/api/role", Map.of("codeName", "r" + System.nanoTime(), "name", "R", "roleType", "normal")).asLong();
        call(tenant, HttpMethod.PUT, "/api/role/" + role + "/enable", null);
        String apply = call(tenant, HttpMethod.POST, "/api/permission", Map.of("userId", user, "roleIds", List.of(role))).asText();
        JsonNode todo = call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 50)).path("datas");
        JsonNode task = StreamSupport.stream(todo.spliterator(), false).filter(each -> apply.equals(each.path("businessKey").asText())).findFirst().orElseThrow();
        call(tenant, HttpMethod.POST, "/api/flowTask/" + action, Map.of("flowTaskId", task.path("id").asLong(), "opinion", "no"));
        return call(tenant, HttpMethod.GET, "/api/permission/" + apply + "/detail", null).path("status").asText() + " with "
                + call(tenant, HttpMethod.POST, "/api/role/member/queryUserMember", Map.of("roleId", role, "current", 0, "pageSize", 10)).path("total").asLong()
                + " role member(s)";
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
        headers.set("req.appInstanceId", "1");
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
