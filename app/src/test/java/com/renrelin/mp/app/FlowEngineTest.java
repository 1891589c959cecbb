/*
 * Drives the flow engine end to end over HTTP in a Spring Boot test on a random port. Each test
 * creates a category, model, design and project through the REST API, releases them, starts an
 * instance and then acts on its tasks as one or more users. Every request goes through call, which
 * sets the tenant, user and app-instance headers, asserts the response's success flag and returns
 * its data node. Most tests pick a random tenant id so their data stays apart. The permission test
 * creates a real tenant and changes a shared properties bean, which it restores in finally.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.user.infra.config.PermissionFlowProperties;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.LongStream;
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
 * and the user task completed; countersigns, due times, assignees and script nodes.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowEngineTest {

    /**
     * Three cells in a row (start, an approval node keyed "approve", end) joined by two edges.
     * Every approval config below addresses this node through nodeKey "approve". The x positions
     * 0, 200 and 400 only lay the cells out.
     */
    private static final String DESIGN = "["
            + node("start", "node-start", 0) + "," + node("approve", "node-approval", 200) + "," + node("end", "node-end", 400) + ","
            + edge("e1", "start", "approve") + "," + edge("e2", "approve", "end") + "]";

    /**
     * Parses every response body read in call. One mapper serves all tests on this instance.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Injected so the permission test can point the permission flow at its own project code and
     * reset it afterwards.
     */
    @Autowired
    private PermissionFlowProperties permissionFlowProperties;

    @Test
    void runsAnApprovalToTheEnd() throws InterruptedException {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        // Each creation endpoint returns the new id as the response's data, read here with asLong.
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "leave", "name", "Leave")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "leave", "name", "Leave", "flowCategoryId", category)).asLong();
        // Same order as the project helper: save the design, release the model, then create and
        // release a project on that model.
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        Map<String, Object> approval = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")));
        // The codeName carries the tenant id, so each run uses a new project code.
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "leave" + tenant, "name", "Leave", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/leave", "nodeConfigs", Map.of("global", Map.of(), "approvalNodes", List.of(approval)))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);

        long instance = call(tenant, HttpMethod.POST, "/api/flowInstance/startProcessInstance", Map.of("flowProjectId", project, "businessKey", 42)).asLong();
        JsonNode todo = call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas");
        assertThat(todo.size()).as("todo %s", todo).isEqualTo(1);
        assertThat(todo.get(0).path("flowInstanceId").asLong()).isEqualTo(instance);
        assertThat(todo.get(0).path("consumeTime").isNull()).as("an open task has no consume time").isTrue();
        long flowTask = todo.get(0).path("id").asLong();
        // the flow's user-task events (mp.flow.enable-user-task) put the task into the user centre's "my tasks"
        assertThat(userTasks(tenant, "/api/userTask/PROCESSING/page").findValuesAsText("objectId")).containsExactly(String.valueOf(flowTask));
        // The applicant's page keys its row by the instance id, while the PROCESSING page keys its
        // row by the task id. Both are polled through userTasks because the user-task events
        // arrive asynchronously.
        assertThat(userTasks(tenant, "/api/userTask/apply/page").findValuesAsText("objectId")).containsExactly(String.valueOf(instance));

        call(tenant, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", flowTask, "opinion", "ok"));
        assertThat(call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas").size()).isZero();
        assertThat(call(tenant, HttpMethod.GET, "/api/flowInstance/getFlowInstanceInfo/" + instance, null).path("status").asText()).isEqualTo("COMPLETED");
        assertThat(userTasks(tenant, "/api/userTask/PROCESSED/page").findValuesAsText("objectId")).containsExactly(String.valueOf(flowTask));
        // Read without polling: the PROCESSED page has already shown the task, so its move out of
        // PROCESSING is expected to be done.
        assertThat(call(tenant, HttpMethod.POST, "/api/userTask/PROCESSING/page", Map.of("pageSize", 10)).path("datas").size()).isZero();
        // the applicant's item is completed with the instance
        assertThat(userTasks(tenant, "/api/userTask/apply/page", tasks -> "PROCESSED".equals(tasks.path(0).path("status").asText()))
                .findValuesAsText("status")).containsExactly("PROCESSED");
    }

    /**
     * A sequential countersign of users 1, 2 and 3 gives one signer a task at a time. User 1
     * approves, then withdraws while user 2 holds the next task.
     */
    @Test
    void withdrawsAnApprovalInASequentialCountersign() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        // countersign sets 100 percent, so all three approvals are needed before the instance can
        // leave the node.
        long instance = start(tenant, project(tenant, DESIGN, List.of(), countersign("SEQUENTIAL", 1, 2, 3)));
        long first = todoTask(tenant, 1);
        call(tenant, 1, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", first, "opinion", "ok"));
        todoTask(tenant, 2);
        // The withdrawal is made by user 1 on the task that user 1 already completed.
        call(tenant, 1, HttpMethod.POST, "/api/flowTask/withdrawalApproval", Map.of("flowTaskId", first, "opinion", "back"));
        // Withdrawing takes the pending task away from user 2.
        assertThat(call(tenant, 2, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas").size()).isZero();
        // the withdrawn approval no longer counts: after two approvals the third approver still signs
        call(tenant, 1, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", todoTask(tenant, 1), "opinion", "again"));
        // User 2 signs again, which makes two valid approvals out of three.
        call(tenant, 2, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", todoTask(tenant, 2), "opinion", "ok"));
        todoTask(tenant, 3);
        // With 100 percent required, two of three approvals leave the instance running, and user 3
        // holds the open task.
        assertThat(status(tenant, instance)).isEqualTo("RUNNING");
    }

    /**
     * A parallel countersign of users 1 and 2 gives each user an open task at the same time. The
     * instance completes once both have approved.
     */
    @Test
    void countersignersApproveOneAfterTheOther() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        long project = project(tenant, DESIGN, List.of(), countersign("PARALLEL", 1, 2));
        for (int i = 0; i < 10; i++) {
            long instance = start(tenant, project);
            long first = todoTask(tenant, 1);
            long second = todoTask(tenant, 2);
            call(tenant, 1, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", first, "opinion", "ok"));
            call(tenant, 2, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", second, "opinion", "ok"));
            assertThat(status(tenant, instance)).isEqualTo("COMPLETED");
        }
    }

    /** A suspended instance activated with variables runs again and holds them. */
    @Test
    void activatesASuspendedInstanceWithVariables() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        long instance = start(tenant, project(tenant, DESIGN, List.of(), approval(1)));
        // Suspends the running instance, then checks that its status reads SUSPENDED.
        call(tenant, HttpMethod.POST, "/api/flowInstance/" + instance + "/suspend", null);
        assertThat(status(tenant, instance)).isEqualTo("SUSPENDED");
        // Activating with a variables map both resumes the instance and stores x = 7 on it.
        call(tenant, HttpMethod.POST, "/api/flowInstance/activeWithOpinion", Map.of("flowInstanceId", instance, "variables", Map.of("x", 7)));
        assertThat(status(tenant, instance)).isEqualTo("RUNNING");
        // getVariables returns a map keyed by the requested names, so x is read back with
        // path("x").
        assertThat(call(tenant, HttpMethod.POST, "/api/flowInstance/getVariables", Map.of("id", instance, "keys", List.of("x"))).path("x").asInt()).isEqualTo(7);
    }

    /** A due time of 5 working days: Monday to Friday of the calendar stand-in. */
    @Test
    void setsDueTimesInWorkingDays() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        // Copied into a HashMap because the Map.of result is immutable and the due-time fields
        // must be added.
        Map<String, Object> due = new HashMap<>(approval(1));
        due.putAll(Map.of("dueTimeStartType", "TASK_START", "dueTimeCalculationType", "WORK_DAY", "dueDay", 5));
        start(tenant, project(tenant, DESIGN, List.of(), due));
        JsonNode task = call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas").get(0);
        // startTime is moved into the system zone, so the weekday and midnight below are judged in
        // the local calendar.
        ZonedDateTime begin = ZonedDateTime.parse(task.path("startTime").asText()).withZoneSameInstant(ZoneId.systemDefault());
        // Five working days from a weekday land exactly a week later, for example Wednesday 10:00
        // to the next Wednesday 10:00. From Saturday or Sunday the whole Monday to Friday counts,
        // so the due time is midnight at the start of the following Saturday.
        ZonedDateTime end = begin.getDayOfWeek().getValue() <= 5 ? begin.plusDays(7)
                : begin.with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).truncatedTo(ChronoUnit.DAYS);
        // The expected and actual due times may differ by under two seconds either way, since abs
        // removes the sign.
        assertThat(Duration.between(end, ZonedDateTime.parse(task.path("dueTime").asText())).abs()).isLessThan(Duration.ofSeconds(2));
    }

    /** The business lines know no one here, so the node runs on to the end (the default empty-assignee action). */
    @Test
    void runsPastABusinessLineNodeWithNoOne() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        // Assigns the node by business line SALES instead of naming users.
        Map<String, Object> businessLine = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeType", "BUSINESS_LINE",
                "businessLineCode", "SALES", "reporterIdExpression", "1", "reporterIdType", 1);
        // Starting and reading the status on one line: COMPLETED right after the start shows the
        // node did not stop the instance.
        assertThat(status(tenant, start(tenant, project(tenant, DESIGN, List.of(), businessLine)))).isEqualTo("COMPLETED");
    }

    @Test
    void runsGroovyAndJavascriptScriptNodes() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        // start → g → j → approve → end. Both script nodes run before the approval, so their
        // variables are set once the task exists.
        String design = "[" + node("start", "node-start", 0) + "," + node("g", "node-script", 100) + "," + node("j", "node-script", 200) + ","
                + node("approve", "node-approval", 300) + "," + node("end", "node-end", 400) + "," + edge("e1", "start", "g") + ","
                + edge("e2", "g", "j") + "," + edge("e3", "j", "approve") + "," + edge("e4", "approve", "end") + "]";
        // The Groovy node stores g = 6 * 7 = 42, and the JavaScript node stores j = 'a' + 'b' =
        // "ab".
        List<Map<String, Object>> scripts = List.of(Map.of("nodeKey", "g", "scriptType", "GROOVY", "script", "execution.setVariable('g', 6 * 7)"),
                Map.of("nodeKey", "j", "scriptType", "JS", "script", "execution.setVariable('j', 'a' + 'b')"));
        start(tenant, project(tenant, design, scripts, approval(1)));
        // The variables are read through the open approval task, which exists only after both
        // scripts have run.
        JsonNode variables = call(tenant, HttpMethod.POST, "/api/flowTask/getVariables", Map.of("id", todoTask(tenant), "keys", List.of("g", "j")));
        assertThat(variables.path("g").asInt()).isEqualTo(42);
        assertThat(variables.path("j").asText()).isEqualTo("ab");
    }

    @Test
    void offersDoneNodesForRollbackAndShowsTheInstanceLog() {
        long tenant = ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
        // Two approval nodes, a1 then a2, so that a2 has a completed node before it to roll back
        // to.
        String design = "[" + node("start", "node-start", 0) + "," + node("a1", "node-approval", 200) + "," + node("a2", "node-approval", 400) + ","
                + node("end", "node-end", 600) + "," + edge("e1", "start", "a1") + "," + edge("e2", "a1", "a2") + "," + edge("e3", "a2", "end") + "]";
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "buy", "name", "Buy")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "buy", "name", "Buy", "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", design, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        // Both nodes allow rollback and are assigned to user 1, so the same user holds each task
        // in turn.
        List<Map<String, Object>> approvals = List.of("a1", "a2").stream().map(key -> Map.<String, Object>of("nodeKey", key, "assigneeApprove", true,
                "assigneeRollbackTo", true, "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")))).toList();
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "buy" + tenant, "name", "Buy", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/buy", "nodeConfigs", Map.of("global", Map.of(), "approvalNodes", approvals))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);
        long instance = call(tenant, HttpMethod.POST, "/api/flowInstance/startProcessInstance", Map.of("flowProjectId", project, "businessKey", 7)).asLong();

        // Approving a1 moves the instance on to a2.
        call(tenant, HttpMethod.POST, "/api/flowTask/completeTask", Map.of("flowTaskId", todoTask(tenant), "opinion", "ok"));
        // the start log belongs to no task: it is the instance's own log
        assertThat(call(tenant, HttpMethod.GET, "/api/flowInstance/getFlowInstanceApproveDetail/" + instance, null).path("tasks").size()).isEqualTo(1);
        // The a1 approval shows among the detail's tasks, not in this log, which holds the start
        // entry alone.
        assertThat(call(tenant, HttpMethod.POST, "/api/flowInstance/getFlowInstanceComprehensiveLog", Map.of("instanceId", instance))
                .path("logs").findValuesAsText("actionType")).containsExactly("START_PROCESS");
        // The open task is now the one on a2.
        long second = todoTask(tenant);
        // Only a1, the node already passed, is offered as a rollback target; a2, the current node,
        // is not.
        assertThat(call(tenant, HttpMethod.GET, "/api/flowTask/getAllowRollbackNodes/" + second, null).findValuesAsText("key")).containsExactly("a1");
        call(tenant, HttpMethod.POST, "/api/flowTask/rollbackTaskToSpecial", Map.of("flowTaskId", second, "targetNodeKey", "a1", "opinion", "again"));
        // After the rollback, both the target a1 and the node left, a2, carry rejected = 1 in
        // fc_flow_node.
        assertThat(jdbcTemplate.queryForList("select node_key from fc_flow_node where flow_instance_id = ? and rejected = 1", String.class, instance))
                .as("nodes marked by the rollback").containsExactlyInAnyOrder("a1", "a2");
    }

    /**
     * A permission application (072) runs the flow project named by user.permission.flow.*; the project's
     * events reach the complete, cancel and reject listeners, which share two event classes, by their routes.
     */
    @Test
    void permissionApplicationEndsAsTheRouteOfItsFlowEventSays() {
        // nanoTime modulo 10^12 gives a fresh tenant code on each run.
        String code = "p" + System.nanoTime() % 1_000_000_000_000L;
        // The tenant is created while acting as tenant 1. The new tenant's id is read from
        // data.id, because this endpoint returns an object rather than a bare id.
        long tenant = call(1, HttpMethod.POST, "/api/tenant/createTenantWithAppInstance", Map.of("codeName", code, "name", code, "shortName", code)).path("id").asLong();
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "perm", "name", "Perm")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "perm", "name", "Perm", "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        // Builds one global event per flow event type, each a synchronous framework event routed
        // to a topic named after its outcome. For example, FLOW_CANCEL is routed to
        // PERMISSION_APPLY_CANCEL_NOTICE_TOPIC.
        List<Map<String, Object>> events = Map.of("FLOW_COMPLETE", "COMPLETE", "FLOW_CANCEL", "CANCEL", "TASK_REJECT", "REJECT").entrySet().stream()
                .map(each -> Map.<String, Object>of("name", each.getKey(), "type", each.getKey(), "actionType", "FRAMEWORK_EVENT", "callType", "SYNC",
                        "frameworkEventActionConfig", Map.of("route", "PERMISSION_APPLY_" + each.getValue() + "_NOTICE_TOPIC"))).toList();
        // The node allows approve, reject and cancel, so the three actions in applyAndEnd can all
        // be taken on its task.
        Map<String, Object> approval = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeReject", true, "assigneeCancel", true,
                "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")));
        // The codeName is fixed at "permissionApply" because the properties bean is set to this
        // value below.
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "permissionApply", "name", "Perm", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/perm", "nodeConfigs", Map.of("global", Map.of("events", events), "approvalNodes", List.of(approval)))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);
        // The mobile number is "139" followed by a suffix taken from nanoTime. With nanoTime
        // positive, the suffix falls between 10,000,000 and 99,999,999, making an eleven-digit
        // number.
        long user = call(tenant, HttpMethod.POST, "/api/user/createUser", Map.of("loginName", code, "name", "Applicant", "mobile", "139" + (10_000_000 + System.nanoTime() % 90_000_000))).asLong();

        // user.permission.flow.flow-project-code-name, set in this program's one test context
        permissionFlowProperties.setFlowProjectCodeName("permissionApply");
        try {
            // Each call uses a fresh role. Rejecting leaves the application FAIL and adds no
            // member to the role.
            assertThat(applyAndEnd(tenant, user, "rejectTask")).isEqualTo("FAIL with 0 role member(s)");
            // Cancelling the instance leaves the application CLOSE, again with no member added.
            assertThat(applyAndEnd(tenant, user, "cancelFlowInstance")).isEqualTo("CLOSE with 0 role member(s)");
            // Only approval gives SUCCESS and adds the user to the role, so the member count
            // becomes 1.
            assertThat(applyAndEnd(tenant, user, "completeTask")).isEqualTo("SUCCESS with 1 role member(s)");
        } finally {
            // Runs in finally, so the shared context drops the project code even when an assertion
            // above fails.
            permissionFlowProperties.setFlowProjectCodeName(null);
        }
    }

    /** Applies for a new role and ends the application's approval task with the given action. */
    private String applyAndEnd(long tenant, long user, String action) {
        // A new role per application, so the member count below reflects only this application's
        // outcome.
        long role = call(tenant, HttpMethod.POST, "/api/role", Map.of("codeName", "r" + System.nanoTime(), "name", "R", "roleType", "normal")).asLong();
        call(tenant, HttpMethod.PUT, "/api/role/" + role + "/enable", null);
        // The permission endpoint returns the application id as text; the same id is the flow
        // task's businessKey.
        String apply = call(tenant, HttpMethod.POST, "/api/permission", Map.of("userId", user, "roleIds", List.of(role))).asText();
        assertThat(call(tenant, HttpMethod.GET, "/api/permission/" + apply + "/detail", null).path("status").asText()).as("pending").isEqualTo("APPLY");
        JsonNode todo = call(tenant, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 50)).path("datas");
        // Picks the task whose businessKey equals this application's id, looking past other rows.
        // orElseThrow fails the test if the task is missing.
        JsonNode task = StreamSupport.stream(todo.spliterator(), false).filter(each -> apply.equals(each.path("businessKey").asText())).findFirst().orElseThrow();
        call(tenant, HttpMethod.POST, "/api/flowTask/" + action, Map.of("flowTaskId", task.path("id").asLong(), "opinion", "no"));
        // Joins the application status and the role's member total into one string, such as
        // "SUCCESS with 1 role member(s)".
        return call(tenant, HttpMethod.GET, "/api/permission/" + apply + "/detail", null).path("status").asText() + " with "
                + call(tenant, HttpMethod.POST, "/api/role/member/queryUserMember", Map.of("roleId", role, "current", 0, "pageSize", 10)).path("total").asLong()
                + " role member(s)";
    }

    private long todoTask(long tenant) {
        // Shorthand for user 1, the default user of call.
        return todoTask(tenant, 1);
    }

    private long todoTask(long tenant, long user) {
        JsonNode todo = call(tenant, user, HttpMethod.POST, "/api/flowTask/myTodo", Map.of("pageSize", 10)).path("datas");
        // Exactly one open task is required for this user; the message prints the whole list when
        // the count differs.
        assertThat(todo.size()).as("todo of %s: %s", user, todo).isEqualTo(1);
        return todo.get(0).path("id").asLong();
    }

    /** Releases a model of the design and a project on it with these script nodes and approval node. */
    private long project(long tenant, String design, List<Map<String, Object>> scriptNodes, Map<String, Object> approvalNode) {
        // One random code names the category, model and project and forms the formUrl.
        String code = "f" + ThreadLocalRandom.current().nextInt(1_000_000);
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", code, "name", code)).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", code, "name", code, "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", design, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        // scriptNodes may be an empty list; the single approval node is wrapped in a list.
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", code, "name", code, "flowModelId", model, "formType", "EXTERNAL",
                "formUrl", "/" + code, "nodeConfigs", Map.of("global", Map.of(), "scriptNodes", scriptNodes, "approvalNodes", List.of(approvalNode)))).asLong();
        call(tenant, HttpMethod.POST, "/api/flowProject/" + project + "/release", null);
        return project;
    }

    private long start(long tenant, long project) {
        // Every instance started here uses businessKey 1.
        return call(tenant, HttpMethod.POST, "/api/flowInstance/startProcessInstance", Map.of("flowProjectId", project, "businessKey", 1)).asLong();
    }

    private String status(long tenant, long instance) {
        return call(tenant, HttpMethod.GET, "/api/flowInstance/getFlowInstanceInfo/" + instance, null).path("status").asText();
    }

    private static Map<String, Object> approval(long user) {
        // A single approver on node "approve". The name "u" plus the id matches the req.userName
        // that call sends for users other than 1.
        return Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeType", "USER", "assignees", List.of(Map.of("id", user, "name", "u" + user)));
    }

    /** A countersign of all the users (every one approves), which an approver may withdraw. */
    private static Map<String, Object> countersign(String taskExecuteType, long... users) {
        // Map.of accepts at most ten pairs and this holds ten, so assignees goes in afterwards
        // through put on the HashMap copy. PERCENT with 100 means every listed user must approve.
        Map<String, Object> node = new HashMap<>(Map.of("nodeKey", "approve", "signType", 1, "countersignType", "APPROVE",
                "countersignNumType", "PERCENT", "countersignNum", 100, "taskExecuteType", taskExecuteType, "assigneeApprove", true,
                "finAssigneeCancelAction", true, "assigneeType", "USER"));
        // One assignee entry per user id, in the given order, which sets the signing order for
        // SEQUENTIAL.
        node.put("assignees", LongStream.of(users).mapToObj(user -> Map.of("id", user, "name", "u" + user)).toList());
        return node;
    }

    /** The user-task events are sent after the engine command, from a pool thread: waits for the first row. */
    private JsonNode userTasks(long tenant, String path) throws InterruptedException {
        return userTasks(tenant, path, tasks -> !tasks.isEmpty());
    }

    /**
     * Polls up to 50 times with 200 ms sleeps, about ten seconds. It then returns the last page
     * even if ready never held, leaving the caller's assertion to fail.
     */
    private JsonNode userTasks(long tenant, String path, Predicate<JsonNode> ready) throws InterruptedException {
        JsonNode tasks = call(tenant, HttpMethod.POST, path, Map.of("pageSize", 10)).path("datas");
        for (int i = 0; i < 50 && !ready.test(tasks); i++) {
            Thread.sleep(200);
            tasks = call(tenant, HttpMethod.POST, path, Map.of("pageSize", 10)).path("datas");
        }
        return tasks;
    }

    private static String node(String id, String shape, int x) {
        // A node cell with a fixed 80 by 40 size at y 0, whose description repeats its id.
        return "{\"id\":\"" + id + "\",\"shape\":\"" + shape + "\",\"size\":{\"width\":80,\"height\":40},"
                + "\"position\":{\"x\":" + x + ",\"y\":0},\"data\":{\"description\":\"" + id + "\"}}";
    }

    private static String edge(String id, String source, String target) {
        // An edge cell linking the source and target cell ids.
        return "{\"id\":\"" + id + "\",\"shape\":\"edge\",\"source\":{\"cell\":\"" + source + "\"},\"target\":{\"cell\":\"" + target + "\"}}";
    }

    private JsonNode call(long tenant, HttpMethod method, String path, Object body) {
        // Acts as user 1 unless a test names another user.
        return call(tenant, 1, method, path, body);
    }

    private JsonNode call(long tenant, long user, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The req.* headers carry the caller's tenant and user. User 1 goes by the name "tester",
        // the name used in the approval configs.
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", String.valueOf(user));
        headers.set("req.userName", user == 1 ? "tester" : "u" + user);
        headers.set("req.appInstanceId", "1");
        // The body is read as a String so the whole answer can appear in a failed assertion's
        // message.
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            JsonNode json = objectMapper.readTree(answer);
            // Each call asserts the success flag before returning data. path yields a missing node
            // rather than null when data is absent.
            assertThat(json.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isTrue();
            return json.path("data");
        } catch (IOException e) {
            // Parse failures are rethrown unchecked, so callers need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }
}
