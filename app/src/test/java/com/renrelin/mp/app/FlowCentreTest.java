/*
 * Exercises the flow centre over HTTP. It covers the category tree, model design and release, and
 * flow projects, including the bundle calls that create or modify a project with its model. It
 * also runs the due and delegation schedulers. Each test takes a random tenant from newTenant, and
 * send passes it as req.tenantId with user 1. call asserts success and returns the data, while
 * fail asserts failure and returns the whole answer for its errorCode. The scheduler tests insert
 * instance and rule rows through JdbcTemplate. They then run the scheduler code directly or poll
 * the database until its threads have acted.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.bc.lock.LockService;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleItemRepository;
import com.renrelin.mp.flow.domain.delegation.repository.DelegationRuleRepository;
import com.renrelin.mp.flow.domain.delegation.service.DelegationScheduleInitTask;
import com.renrelin.mp.flow.domain.delegation.service.DelegationScheduleService;
import com.renrelin.mp.flow.domain.task.repository.FlowTaskRepository;
import com.renrelin.mp.flow.infra.scheduler.DueHandleScheduler;
import com.renrelin.mp.flow.infra.service.FlowEngineService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.sql.Timestamp;
import java.util.HashMap;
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
 * The flow centre over HTTP: categories, models (design, release, enable) and flow projects; the due
 * and delegation schedulers. Each test works in a tenant of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowCentreTest {

    /**
     * start -> approval -> end, in the designer's shape/edge form.
     */
    private static final String DESIGN = "["
            + node("start", "node-start") + "," + node("approve", "node-approval") + "," + node("end", "node-end") + ","
            + edge("e1", "start", "approve") + "," + edge("e2", "approve", "end") + "]";

    /**
     * Used only in send to parse answers.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    /**
     * Invoked directly to run one due check on the test thread.
     */
    @Autowired
    private DueHandleScheduler dueHandleScheduler;

    /**
     * Inserts flow instances and delegation rules directly, and reads back the columns the
     * schedulers write.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private DelegationRuleRepository delegationRuleRepository;

    /**
     * The application's own scheduling service, handed to the start-up reload task in
     * delegationRulesTakeEffectAfterReload.
     */
    @Autowired
    private DelegationScheduleService delegationScheduleService;

    @Autowired
    private DelegationRuleItemRepository delegationRuleItemRepository;

    @Autowired
    private FlowTaskRepository flowTaskRepository;

    /**
     * Together with the repositories and lockService above, these build a separate
     * DelegationScheduleService in the two-tenant test.
     */
    @Autowired
    private FlowEngineService flowEngineService;

    @Autowired
    private LockService lockService;

    @Test
    void managesCategoryTree() {
        long tenant = newTenant();
        long root = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "hr", "name", "HR", "sortOrder", 2)).asLong();
        long child = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "leave", "name", "Leave", "parentId", root)).asLong();
        long other = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "fin", "name", "Finance", "sortOrder", 1)).asLong();
        // A second category with codeName hr in the same tenant is refused.
        assertThat(fail(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "hr", "name", "Again")).path("errorCode").asText())
                .isEqualTo("00060002");

        // The child's answer carries its parent's name, resolved from the root.
        assertThat(call(tenant, HttpMethod.GET, "/api/flowCategory/" + child, null).path("parentName").asText()).isEqualTo("HR");
        JsonNode tree = call(tenant, HttpMethod.GET, "/api/flowCategory/tree", null);
        // fin (sortOrder 1) comes before hr (sortOrder 2), and leave sits inside hr.
        // findValuesAsText reads a node before its children, which gives fin, hr, leave.
        assertThat(tree.findValuesAsText("codeName")).containsExactly("fin", "hr", "leave");
        // Index 1 is hr once fin sorts first.
        assertThat(tree.get(1).path("children").get(0).path("id").asLong()).isEqualTo(child);
        // "ea" matches only Leave by name; neither HR nor Finance contains it.
        JsonNode page = call(tenant, HttpMethod.POST, "/api/flowCategory/query", Map.of("name", "ea", "pageSize", 10));
        assertThat(page.path("total").asLong()).isEqualTo(1);
        assertThat(page.path("datas").findValuesAsText("codeName")).containsExactly("leave");
        // The page call answers with hr as well as its child leave for the Leave filter.
        assertThat(call(tenant, HttpMethod.POST, "/api/flowCategory/page", Map.of("name", "Leave", "pageSize", 10))
                .path("datas").findValuesAsText("codeName")).containsExactly("hr", "leave");

        // a category cannot move under its own child
        assertThat(fail(tenant, HttpMethod.PUT, "/api/flowCategory/" + root, Map.of("name", "HR", "parentId", child)).path("errorCode").asText())
                .isEqualTo("00060003");

        // a model in the child moves to the default category when the root and its subtree go
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "m", "name", "M", "flowCategoryId", child)).asLong();
        // Deleting the root also removes its child leave.
        call(tenant, HttpMethod.DELETE, "/api/flowCategory/" + root, null);
        // Only fin and a DEFAULT category remain, and the model that sat in leave now belongs to
        // DEFAULT.
        assertThat(call(tenant, HttpMethod.GET, "/api/flowCategory/tree", null).findValuesAsText("codeName")).containsExactlyInAnyOrder("fin", "DEFAULT");
        long defaultCategory = call(tenant, HttpMethod.GET, "/api/flowModel/" + model, null).path("flowCategoryId").asLong();
        assertThat(defaultCategory).isNotIn(root, child, other);
        // The default category itself cannot be deleted.
        assertThat(fail(tenant, HttpMethod.DELETE, "/api/flowCategory/" + defaultCategory, null).path("errorCode").asText()).isEqualTo("00060004");

        // A PUT with the new name and parent moves fin under the default category.
        call(tenant, HttpMethod.PUT, "/api/flowCategory/" + other, Map.of("name", "Money", "parentId", defaultCategory));
        JsonNode moved = call(tenant, HttpMethod.GET, "/api/flowCategory/" + other, null);
        // The expected parent name is the default category's display name as the service returns
        // it.
        assertThat(moved.path("parentName").asText()).isEqualTo("默认");
        assertThat(moved.path("name").asText()).isEqualTo("Money");
    }

    @Test
    void releasesModelsAndCreatesProjects() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "buy", "name", "Purchase")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "order", "name", "Order", "flowCategoryId", category)).asLong();

        // A design holding only a start node is saved, but releasing it is refused. Saving the
        // full DESIGN then lets the release go through.
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", "[" + node("s", "node-start") + "]", "imageBase64", "AA=="));
        assertThat(fail(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null).path("errorCode").asText()).isEqualTo("00060117");
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        JsonNode released = call(tenant, HttpMethod.GET, "/api/flowModel/" + model, null);
        assertThat(released.path("status").asText()).isEqualTo("ENABLED");
        // A first release gives version 1 and the ENABLED status.
        assertThat(released.path("versionNo").asInt()).isEqualTo(1);
        // Of the three nodes, only the approval node is listed.
        assertThat(call(tenant, HttpMethod.GET, "/api/flowModel/" + model + "/loadModelNodes", null)
                .path("approvalNodes").findValuesAsText("nodeKey")).containsExactly("approve");
        assertThat(call(tenant, HttpMethod.GET, "/api/flowModel/listEnabledModelInCategory/" + category, null)
                .findValuesAsText("codeName")).containsExactly("order");

        // formUrl carries a {businessKey} placeholder. The same map is posted twice, and the
        // second post is refused.
        Map<String, Object> project = new HashMap<>(Map.of("codeName", "po", "name", "Purchase order", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/po/{businessKey}"));
        long projectId = call(tenant, HttpMethod.POST, "/api/flowProject", project).asLong();
        assertThat(fail(tenant, HttpMethod.POST, "/api/flowProject", project).path("success").asBoolean()).isFalse();
        JsonNode info = call(tenant, HttpMethod.GET, "/api/flowProject/" + projectId, null);
        assertThat(info.path("status").asText()).isEqualTo("DRAFT");
        assertThat(info.path("flowModel").path("id").asLong()).isEqualTo(model);
        JsonNode projects = call(tenant, HttpMethod.POST, "/api/flowProject/query", Map.of("flowCategoryId", category, "pageSize", 10));
        assertThat(projects.path("datas").findValuesAsText("flowCategoryName")).containsExactly("Purchase");
        // a project created here is a base project (no base of its own), so the bundle page lists it
        assertThat(call(tenant, HttpMethod.POST, "/api/flowProject/bundleQueryFlowProject", Map.of("pageSize", 10))
                .path("datas").findValuesAsText("codeName")).containsExactly("po");
        // A model that a project still uses cannot be deleted.
        assertThat(fail(tenant, HttpMethod.DELETE, "/api/flowModel/" + model, null).path("errorCode").asText()).isEqualTo("00060114");

        call(tenant, HttpMethod.DELETE, "/api/flowProject/" + projectId, null);
        assertThat(call(tenant, HttpMethod.POST, "/api/flowProject/query", Map.of("pageSize", 10)).path("total").asLong()).isZero();
        // a released model stays, even when no project uses it
        assertThat(fail(tenant, HttpMethod.DELETE, "/api/flowModel/" + model, null).path("errorCode").asText()).isEqualTo("00060104");
    }

    /** Every line into a parallel gateway is passed, so the test run of the design finds no fault. */
    @Test
    void testsADesignWithAParallelGateway() {
        String design = "[" + node("start", "node-start") + "," + node("fork", "parallel-gateway") + "," + node("approve", "node-approval") + ","
                + node("end", "node-end") + "," + edge("e1", "start", "fork") + "," + edge("e2", "fork", "approve") + "," + edge("e3", "approve", "end") + "]";
        // the test run colours the lines, as the designer draws them
        design = design.replace("\"shape\":\"edge\"", "\"shape\":\"edge\",\"attrs\":{\"line\":{}}");
        // The test run answers with text that contains RUN and has no testFailMsg.
        assertThat(call(newTenant(), HttpMethod.POST, "/api/flowProject/testProject", Map.of("designContent", design, "nodeConfigs", Map.of("global", Map.of())))
                .asText()).contains("RUN").doesNotContain("testFailMsg");
    }

    @Test
    void marksOverdueInstancesNoticed() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "due", "name", "Due")).asLong();
        long model = call(tenant, HttpMethod.POST, "/api/flowModel", Map.of("codeName", "due", "name", "Due", "flowCategoryId", category)).asLong();
        call(tenant, HttpMethod.POST, "/api/flowModel/saveModelDesign", Map.of("id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        call(tenant, HttpMethod.POST, "/api/flowModel/" + model + "/releaseModel", null);
        long project = call(tenant, HttpMethod.POST, "/api/flowProject", Map.of("codeName", "due", "name", "Due", "flowModelId", model,
                "formType", "EXTERNAL", "formUrl", "/due", "nodeConfigs", Map.of("global", Map.of()))).asLong();
        // A random value in the tenant range serves as the overdue instance's id; the other
        // instance takes the next id.
        long overdue = newTenant();
        long notDue = overdue + 1;
        // rows made without req.businessZoneId / req.appInstanceId: their zone and app instance are the columns' default
        String insert = "insert into fc_flow_instance (id, tenant_id, flow_project_id, start_user_id,"
                + " start_user_name, status, due_time, due_noticed, urge_times) values (?, ?, ?, 1, 'tester', 'RUNNING', ?, 0, 0)";
        // Due one minute ago.
        jdbcTemplate.update(insert, overdue, tenant, project, new Timestamp(System.currentTimeMillis() - 60_000));
        // Due an hour from now, so this instance must stay unnoticed.
        jdbcTemplate.update(insert, notDue, tenant, project, new Timestamp(System.currentTimeMillis() + 3_600_000));

        // One run of the due check, on the test thread, instead of waiting for its schedule.
        dueHandleScheduler.dueFlowInstanceHandle();

        String noticed = "select due_noticed from fc_flow_instance where id = ?";
        assertThat(jdbcTemplate.queryForObject(noticed, Boolean.class, overdue)).isTrue();
        assertThat(jdbcTemplate.queryForObject(noticed, Boolean.class, notDue)).isFalse();
        // the project has no due template, so no notice went out and the urge count stays
        assertThat(jdbcTemplate.queryForObject("select urge_times from fc_flow_instance where id = ?", Integer.class, overdue)).isZero();
    }

    @Test
    void bundleModifiesAProjectAndItsModel() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "bun", "name", "Bundle")).asLong();
        Map<String, Object> bundle = new HashMap<>(Map.of("codeName", "bun", "name", "Bundle", "flowCategoryId", category, "designContent", DESIGN,
                "imageBase64", "AA==", "formType", "EXTERNAL", "formUrl", "/bun", "nodeConfigs", Map.of("global", Map.of())));
        // One call creates both the project and its model, and returns the project's id.
        long project = call(tenant, HttpMethod.POST, "/api/flowProject/bundleCreateFlowProject", bundle).asLong();
        // With the id set, the same map becomes the body for bundleModifyFlowProject.
        bundle.put("id", project);
        // no description given, none stored: the model is unchanged
        assertThat(call(tenant, HttpMethod.PUT, "/api/flowProject/bundleModifyFlowProject", bundle).path("status").asText()).isEqualTo("DRAFT");
        bundle.put("description", "for orders");
        call(tenant, HttpMethod.PUT, "/api/flowProject/bundleModifyFlowProject", bundle);
        long model = call(tenant, HttpMethod.GET, "/api/flowProject/" + project, null).path("flowModel").path("id").asLong();
        // The description given to the project reaches its model.
        assertThat(call(tenant, HttpMethod.GET, "/api/flowModel/" + model, null).path("description").asText()).isEqualTo("for orders");
    }

    /** Every release after the first writes the project's name and description to the chain's models. */
    @Test
    void bundleModifiesAReleasedProjectAgainAndAgain() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "rel", "name", "Release")).asLong();
        Map<String, Object> bundle = releasedBundle("rel", category);
        // Creating with release true gives version 1, so the modifies below should answer with
        // versions 2, 3 and 4.
        bundle.put("id", call(tenant, HttpMethod.POST, "/api/flowProject/bundleCreateFlowProject", bundle).asLong());
        for (int version = 2; version <= 4; version++) {
            assertThat(call(tenant, HttpMethod.PUT, "/api/flowProject/bundleModifyFlowProject", bundle).path("versionNo").asInt()).isEqualTo(version);
        }
    }

    /**
     * Rules of two tenants due at once on a new pool, whose threads were made by a thread holding a
     * context, as a request thread does: each owner's task goes to its own tenant's delegate.
     */
    @Test
    void delegationRulesOfTwoTenantsRunUnderTheirOwnTenants() throws InterruptedException {
        // Two new tenants, one delegating to user 2 and the other to user 3.
        Map<Long, Long> delegates = Map.of(newTenant(), 2L, newTenant(), 3L);
        delegates.forEach((tenant, delegate) -> {
            long category = call(tenant, HttpMethod.POST, "/api/flowCategory", Map.of("codeName", "dl", "name", "DL")).asLong();
            long project = call(tenant, HttpMethod.POST, "/api/flowProject/bundleCreateFlowProject", releasedBundle("dl", category)).asLong();
            // Starting an instance puts a task on the approve node, assigned to user 1 by
            // releasedBundle's configuration.
            call(tenant, HttpMethod.POST, "/api/flowInstance/startProcessInstance", Map.of("flowProjectId", project, "businessKey", 1));
            // the rule's id is its tenant's
            jdbcTemplate.update("insert into fc_delegation_rule (id, tenant_id, owner_user_id, owner_user_name, delegation_user_id, delegation_user_name,"
                    + " start_time, end_time, delegate_all, start_handled, end_handled, status) values (?, ?, 1, 'tester', ?, 'deputy', ?, ?, 1, 0, 0, 'ENABLED')",
                    tenant, tenant, delegate, new Timestamp(System.currentTimeMillis() - 60_000), new Timestamp(System.currentTimeMillis() + 3_600_000));
        });
        // the test thread holds a context, as a request thread does, when the pool makes its threads
        ServiceContext.getContext();
        // A new service, built while the context is held, so the threads its pool makes start from
        // a thread holding a context.
        DelegationScheduleService pool = new DelegationScheduleService(delegationRuleRepository, delegationRuleItemRepository,
                flowTaskRepository, flowEngineService, lockService);
        // Each rule's id equals its tenant's id, so the key set serves as the list of rules to
        // schedule.
        delegates.keySet().forEach(rule -> pool.addStartSchedule(delegationRuleRepository.getForSchedule(rule)));
        ServiceContext.removeContext();

        // Expects one task row per tenant, since each tenant started one instance.
        String assignee = "select assignee_user_id from fc_flow_task where tenant_id = ?";
        // Polls up to 100 × 200 ms, about 20 s, until both tasks have moved to their delegates.
        for (int i = 0; i < 100 && !delegates.entrySet().stream()
                .allMatch(each -> each.getValue().equals(jdbcTemplate.queryForObject(assignee, Long.class, each.getKey()))); i++) {
            Thread.sleep(200);
        }
        // Each tenant's task must go to its own delegate, not to the other tenant's.
        delegates.forEach((tenant, delegate) -> assertThat(jdbcTemplate.queryForObject(assignee, Long.class, tenant)).isEqualTo(delegate));
    }

    /**
     * A pending delegation rule is read again at start-up, and by its start and end tasks, on the
     * scheduler's threads, which have no tenant.
     */
    @Test
    void delegationRulesTakeEffectAfterReload() throws InterruptedException {
        long tenant = newTenant();
        // A random id for the rule.
        long rule = newTenant();
        // The rule started a minute ago and ends in 7 s, so both its start and its end fall within
        // the polling window.
        jdbcTemplate.update("insert into fc_delegation_rule (id, tenant_id, owner_user_id, owner_user_name, delegation_user_id, delegation_user_name,"
                + " start_time, end_time, delegate_all, start_handled, end_handled, status) values (?, ?, 1, 'tester', 2, 'u2', ?, ?, 1, 0, 0, 'ENABLED')",
                rule, tenant, new Timestamp(System.currentTimeMillis() - 60_000), new Timestamp(System.currentTimeMillis() + 7_000));

        // Runs the start-up reload on the test thread, which schedules the pending rule on the
        // shared service.
        new DelegationScheduleInitTask(delegationRuleRepository, delegationScheduleService).run();

        // start_handled and end_handled are each 0 or 1, so the sum reaches 2 once both tasks have
        // run.
        String handled = "select start_handled + end_handled from fc_delegation_rule where id = ?";
        // Waits up to 20 s, well past the rule's end 7 s away.
        for (int i = 0; i < 100 && jdbcTemplate.queryForObject(handled, Integer.class, rule) < 2; i++) {
            Thread.sleep(200);
        }
        assertThat(jdbcTemplate.queryForObject(handled, Integer.class, rule)).as("start and end handled").isEqualTo(2);
    }

    /**
     * One designer cell: an 80×40 shape at the origin, whose description repeats its id.
     */
    private static String node(String id, String shape) {
        return "{\"id\":\"" + id + "\",\"shape\":\"" + shape + "\",\"size\":{\"width\":80,\"height\":40},"
                + "\"position\":{\"x\":0,\"y\":0},\"data\":{\"description\":\"" + id + "\"}}";
    }

    /**
     * A designer line that joins two cells by their ids.
     */
    private static String edge(String id, String source, String target) {
        return "{\"id\":\"" + id + "\",\"shape\":\"edge\",\"source\":{\"cell\":\"" + source + "\"},\"target\":{\"cell\":\"" + target + "\"}}";
    }

    /** A bundle of the design, with user 1 on the approval node, released on save. */
    private static Map<String, Object> releasedBundle(String code, long category) {
        // The approval node named approve has user 1, tester, as its assignee; release true
        // releases the model on save.
        Map<String, Object> approval = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeType", "USER", "assignees", List.of(Map.of("id", 1, "name", "tester")));
        return new HashMap<>(Map.of("codeName", code, "name", code, "flowCategoryId", category, "designContent", DESIGN, "imageBase64", "AA==",
                "formType", "EXTERNAL", "formUrl", "/" + code, "nodeConfigs", Map.of("global", Map.of(), "approvalNodes", List.of(approval)), "release", true));
    }

    /**
     * Values are also used as row ids. Keeping them under Long.MAX_VALUE / 2 lets callers add 1
     * without overflow.
     */
    private static long newTenant() {
        return ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
    }

    /**
     * Sends the request as user 1 of the tenant and returns the data of a successful answer.
     */
    private JsonNode call(long tenant, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, method, path, body);
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isTrue();
        return answer.path("data");
    }

    /**
     * The whole answer is returned so callers can read its errorCode or success.
     */
    private JsonNode fail(long tenant, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, method, path, body);
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isFalse();
        return answer;
    }

    /**
     * Parses the body whatever the HTTP status, since TestRestTemplate does not throw on error
     * statuses. The body is null for the GET and DELETE calls. The IOException is wrapped as
     * unchecked, so call can run inside the lambdas of the delegation test.
     */
    private JsonNode send(long tenant, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", "1");
        headers.set("req.userName", "tester");
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
