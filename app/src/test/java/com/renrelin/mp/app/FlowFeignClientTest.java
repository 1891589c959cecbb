/*
 * Drives the flow centre of the running application through its Feign-backed Api wrappers, one
 * test per area from categories and models through instances, tasks and logs to matrices,
 * delegation, scripts and opinion pools. Each test wraps a client bound to the random server port
 * in a FeignService. It feeds that service DTOs built from key-value pairs by dto and checks what
 * it reads back. Setup helpers chain: startInstance needs releasedProject, which needs
 * releasedModel, which needs category, so each test builds its own chain from scratch. signIn and
 * signOut run around every test, signIn with a newly drawn random number.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.flow.api.category.FlowCategoryApi;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryCreateDto;
import com.renrelin.mp.flow.api.category.dto.FlowCategoryModifyDto;
import com.renrelin.mp.flow.api.communicate.FlowCommunicateApi;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateAddDto;
import com.renrelin.mp.flow.api.communicate.dto.FlowCommunicateListDto;
import com.renrelin.mp.flow.api.condition.ConditionMatrixApi;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixCreateDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValueBatchAddDto;
import com.renrelin.mp.flow.api.condition.dto.ConditionMatrixValuePageDto;
import com.renrelin.mp.flow.api.customapi.FlowCustomApiApi;
import com.renrelin.mp.flow.api.customapi.dto.FlowCustomApiCreateDto;
import com.renrelin.mp.flow.api.delegation.DelegationApi;
import com.renrelin.mp.flow.api.delegation.dto.DelegationRuleCreateDto;
import com.renrelin.mp.flow.api.instance.FlowInstanceApi;
import com.renrelin.mp.flow.api.instance.dto.FlowInstanceStartDto;
import com.renrelin.mp.flow.api.log.FlowLogApi;
import com.renrelin.mp.flow.api.model.FlowModelApi;
import com.renrelin.mp.flow.api.model.dto.FlowModelCreateDto;
import com.renrelin.mp.flow.api.model.dto.FlowModelDesignDto;
import com.renrelin.mp.flow.api.node.FlowNodeApi;
import com.renrelin.mp.flow.api.opinion.OpinionPoolApi;
import com.renrelin.mp.flow.api.opinion.dto.OpinionPoolCreateDto;
import com.renrelin.mp.flow.api.opinion.dto.OpinionSelfCreateDto;
import com.renrelin.mp.flow.api.project.FlowProjectApi;
import com.renrelin.mp.flow.api.project.dto.FlowProjectCreateDto;
import com.renrelin.mp.flow.api.script.FlowScriptApi;
import com.renrelin.mp.flow.api.script.dto.FlowScriptCreateDto;
import com.renrelin.mp.flow.api.task.FlowTaskApi;
import com.renrelin.mp.flow.api.task.dto.FlowTaskActionDto;
import com.renrelin.mp.flow.api.task.dto.FlowTaskTodoPageDto;
import com.renrelin.mp.flow.api.task.vo.FlowTaskTodoPageVo;
import com.renrelin.mp.flow.feign.client.ConditionMatrixClient;
import com.renrelin.mp.flow.feign.client.DelegationClient;
import com.renrelin.mp.flow.feign.client.FlowCategoryClient;
import com.renrelin.mp.flow.feign.client.FlowCommunicateClient;
import com.renrelin.mp.flow.feign.client.FlowCustomApiClient;
import com.renrelin.mp.flow.feign.client.FlowInstanceClient;
import com.renrelin.mp.flow.feign.client.FlowLogClient;
import com.renrelin.mp.flow.feign.client.FlowModelClient;
import com.renrelin.mp.flow.feign.client.FlowNodeClient;
import com.renrelin.mp.flow.feign.client.FlowProjectClient;
import com.renrelin.mp.flow.feign.client.FlowScriptClient;
import com.renrelin.mp.flow.feign.client.FlowTaskClient;
import com.renrelin.mp.flow.feign.client.OpinionPoolClient;
import com.renrelin.mp.flow.feign.service.ConditionMatrixFeignService;
import com.renrelin.mp.flow.feign.service.DelegationFeignService;
import com.renrelin.mp.flow.feign.service.FlowCategoryFeignService;
import com.renrelin.mp.flow.feign.service.FlowCommunicateFeignService;
import com.renrelin.mp.flow.feign.service.FlowCustomApiFeignService;
import com.renrelin.mp.flow.feign.service.FlowInstanceFeignService;
import com.renrelin.mp.flow.feign.service.FlowLogFeignService;
import com.renrelin.mp.flow.feign.service.FlowModelFeignService;
import com.renrelin.mp.flow.feign.service.FlowNodeFeignService;
import com.renrelin.mp.flow.feign.service.FlowProjectFeignService;
import com.renrelin.mp.flow.feign.service.FlowScriptFeignService;
import com.renrelin.mp.flow.feign.service.FlowTaskFeignService;
import com.renrelin.mp.flow.feign.service.OpinionPoolFeignService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.assertj.core.groups.Tuple;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;

/**
 * The flow Feign library (054) against this program's flow centre: each Api is called through its
 * FeignService as another program would, the caller named in the ServiceContext of a tenant of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class FlowFeignClientTest {

    /**
     * Model design as a JSON array of five cells: nodes start, approve and end laid out at x 0,
     * 200 and 400, then edge e1 from start to approve and e2 from approve to end. The key approve
     * here is the one project() configures and the tests look for, so renaming it means changing
     * those too.
     */
    private static final String DESIGN = "[" + node("start", "node-start", 0) + "," + node("approve", "node-approval", 200) + ","
            + node("end", "node-end", 400) + "," + edge("e1", "start", "approve") + "," + edge("e2", "approve", "end") + "]";

    /**
     * Used only by dto to convert key-value maps into DTO classes.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private ApplicationContext context;

    @LocalServerPort
    private int port;

    @BeforeEach
    void signIn() {
        FeignClients.signIn(ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2), 1);
    }

    @AfterEach
    void signOut() {
        // Runs after every test, pass or fail, so the identity set in signIn does not stay on the
        // test thread.
        ServiceContext.removeContext();
    }

    @Test
    void managesCategories() {
        // Creates, renames, then checks the new name by id and that the id appears among the ids
        // of the returned category tree.
        FlowCategoryApi api = new FlowCategoryFeignService(client(FlowCategoryClient.class));
        long id = api.createFlowCategory(dto(FlowCategoryCreateDto.class, "codeName", "hr", "name", "HR"));
        api.modifyFlowCategory(dto(FlowCategoryModifyDto.class, "id", id, "name", "People"));
        assertThat(api.getFlowCategory(id).getName()).isEqualTo("People");
        assertThat(api.tree()).extracting("id").contains(id);
    }

    @Test
    void releasesModels() {
        FlowModelApi api = new FlowModelFeignService(client(FlowModelClient.class));
        // releasedModel has already saved DESIGN and released it; start and end are not approval
        // nodes, so containsExactly expects approve alone.
        long model = releasedModel();
        assertThat(api.getModel(model).getStatus().name()).isEqualTo("ENABLED");
        assertThat(api.loadModelNodes(model).getApprovalNodes()).extracting("nodeKey").containsExactly("approve");
    }

    @Test
    void releasesProjects() {
        FlowProjectApi api = new FlowProjectFeignService(client(FlowProjectClient.class));
        // A new project reads DRAFT until releaseFlowProject turns it ENABLED.
        long project = api.createFlowProject(project(releasedModel()));
        assertThat(api.getFlowProjectFullInfo(project).getStatus().name()).isEqualTo("DRAFT");
        api.releaseFlowProject(project);
        assertThat(api.getFlowProjectFullInfo(project).getStatus().name()).isEqualTo("ENABLED");
    }

    @Test
    void startsInstances() {
        FlowInstanceApi api = new FlowInstanceFeignService(client(FlowInstanceClient.class));
        // businessKey goes in as the int 42; the conversion in dto fits it to the DTO's field, and
        // it comes back as 42L.
        long instance = api.startFlowInstance(dto(FlowInstanceStartDto.class, "flowProjectId", releasedProject(), "businessKey", 42));
        assertThat(api.getFlowInstanceInfo(instance).getStatus().name()).isEqualTo("RUNNING");
        assertThat(api.getFlowInstanceInfo(instance).getBusinessKey()).isEqualTo(42L);
    }

    @Test
    void completesTasks() {
        FlowTaskApi api = new FlowTaskFeignService(client(FlowTaskClient.class));
        long instance = startInstance();
        List<FlowTaskTodoPageVo> todo = api.myTodo(dto(FlowTaskTodoPageDto.class, "pageSize", 10)).getDatas();
        assertThat(todo).extracting("flowInstanceId").containsExactly(instance);
        api.completeTask(dto(FlowTaskActionDto.class, "flowTaskId", todo.get(0).getId(), "opinion", "ok"));
        assertThat(api.myTodo(dto(FlowTaskTodoPageDto.class, "pageSize", 10)).getDatas()).isEmpty();
        assertThat(new FlowInstanceFeignService(client(FlowInstanceClient.class)).getFlowInstanceInfo(instance).getStatus().name())
                .isEqualTo("COMPLETED");
    }

    @Test
    void listsInstanceLogs() {
        FlowLogApi api = new FlowLogFeignService(client(FlowLogClient.class));
        // Right after start the log holds exactly two entries, in this order: the process start,
        // then the start of the approve task.
        assertThat(api.listFlowLog(startInstance())).extracting(log -> log.getActionType().name()).containsExactly("START_PROCESS", "START_TASK");
    }

    @Test
    void listsInstanceNodes() {
        FlowNodeApi api = new FlowNodeFeignService(client(FlowNodeClient.class));
        // contains rather than containsExactly: only the approve node is checked, whatever other
        // nodes the list returns.
        assertThat(api.listNodeInFlowInstance(startInstance())).extracting("nodeKey").contains("approve");
    }

    @Test
    void communicatesOnInstances() {
        FlowCommunicateApi api = new FlowCommunicateFeignService(client(FlowCommunicateClient.class));
        long instance = startInstance();
        // One message is added to the fresh instance; the listing must return just that one,
        // matched on both id and text.
        long id = api.addCommunicate(dto(FlowCommunicateAddDto.class, "flowInstanceId", instance, "contentText", "why?"));
        assertThat(api.listFlowCommunicate(dto(FlowCommunicateListDto.class, "flowInstanceId", instance)))
                .extracting("id", "contentText").containsExactly(Tuple.tuple(id, "why?"));
    }

    @Test
    void managesConditionMatrices() {
        ConditionMatrixApi api = new ConditionMatrixFeignService(client(ConditionMatrixClient.class));
        // A matrix with one STRING rule dept compared by EQ; dto converts the nested maps in rules
        // into the DTO's rule objects.
        long id = api.createConditionMatrix(dto(ConditionMatrixCreateDto.class, "matrixCode", "amount", "matrixName", "Amount",
                "complexType", "AND", "rules", List.of(Map.of("ruleCode", "dept", "ruleName", "Dept", "valueType", "STRING", "conditionType", "EQ"))));
        assertThat(api.getConditionMatrix(id).getMatrixCode()).isEqualTo("amount");
        assertThat(api.getConditionMatrix(id).getRules()).extracting("ruleCode").containsExactly("dept");

        // Two value rows, each with one user and one dept value; flattened from their rows, both
        // users must appear, in any order.
        api.batchAddConditionMatrixValues(dto(ConditionMatrixValueBatchAddDto.class, "matrixId", id, "items", List.of(
                Map.of("users", List.of(Map.of("id", 1, "name", "tester")), "ruleValues", Map.of("dept", List.of("sales"))),
                Map.of("users", List.of(Map.of("id", 2, "name", "deputy")), "ruleValues", Map.of("dept", List.of("hr"))))));
        assertThat(api.queryConditionMatrixValue(dto(ConditionMatrixValuePageDto.class, "matrixId", id, "pageSize", 10)).getDatas())
                .flatExtracting("users").extracting("name").containsExactlyInAnyOrder("tester", "deputy");
    }

    @Test
    void managesDelegationRules() {
        DelegationApi api = new DelegationFeignService(client(DelegationClient.class));
        long id = api.createDelegationRule(dto(DelegationRuleCreateDto.class, "ownerUserId", 1, "ownerUserName", "tester",
                "delegationUserId", 2, "delegationUserName", "deputy", "delegateAll", true));
        // Created, then enabled; reading back checks the delegate's name and the ENABLED status.
        api.enableDelegationRule(id);
        assertThat(api.getDelegationRule(id).getDelegationUserName()).isEqualTo("deputy");
        assertThat(api.getDelegationRule(id).getStatus().name()).isEqualTo("ENABLED");
    }

    @Test
    void managesCustomApis() {
        FlowCustomApiApi api = new FlowCustomApiFeignService(client(FlowCustomApiClient.class));
        // Created as ENABLED with a JSON body; only the stored path is compared.
        long id = api.createFlowCustomApi(dto(FlowCustomApiCreateDto.class, "codeName", "notify", "name", "Notify", "apiPath", "/notify",
                "httpMethod", "POST", "status", "ENABLED", "bodyParamType", "JSON"));
        assertThat(api.getFlowCustomApi(id).getApiPath()).isEqualTo("/notify");
    }

    @Test
    void managesScripts() {
        FlowScriptApi api = new FlowScriptFeignService(client(FlowScriptClient.class));
        // Only the stored script content is read back and compared.
        long id = api.createFlowScript(dto(FlowScriptCreateDto.class, "codeName", "calc", "name", "Calc", "scriptType", "GROOVY",
                "scriptContent", "return 1"));
        assertThat(api.getFlowScript(id).getScriptContent()).isEqualTo("return 1");
    }

    @Test
    void managesOpinions() {
        OpinionPoolApi api = new OpinionPoolFeignService(client(OpinionPoolClient.class));
        // A new category scopes the pool, and containsExactly below expects just two entries: id 0
        // first, then this pool.
        long category = category();
        long pool = api.createOpinionPool(dto(OpinionPoolCreateDto.class, "flowCategory", category, "opinionPoolCode", "ok",
                "name", "Agree", "displayOrder", 1, "opinionList", List.of(Map.of("opinion", "agreed", "displayOrder", 1))));
        assertThat(api.getOpinionPool(pool).getOpinionList()).extracting("opinion").containsExactly("agreed");
        api.createOpinionSelf(dto(OpinionSelfCreateDto.class, "opinion", "fine by me"));
        assertThat(api.getOpinionSelf()).extracting("opinion").contains("fine by me");
        // the caller's own opinions come first, then the pools of the category
        assertThat(api.getCommonOpinion(category)).extracting("id").containsExactly(0L, pool);
    }

    private long category() {
        // Each call makes a new category; the code c plus System.nanoTime() differs from call to
        // call, while the name Category repeats.
        return new FlowCategoryFeignService(client(FlowCategoryClient.class))
                .createFlowCategory(dto(FlowCategoryCreateDto.class, "codeName", "c" + System.nanoTime(), "name", "Category"));
    }

    private long releasedModel() {
        FlowModelApi api = new FlowModelFeignService(client(FlowModelClient.class));
        // Each released model gets a category of its own from category(); code and name stay leave
        // and Leave.
        long model = api.createModel(dto(FlowModelCreateDto.class, "codeName", "leave", "name", "Leave", "flowCategoryId", category()));
        // The design is saved before releasing; the approval node that releasesModels reads back
        // comes from DESIGN.
        api.saveModelDesign(dto(FlowModelDesignDto.class, "id", model, "designContent", DESIGN, "imageBase64", "AA=="));
        api.releaseModel(model);
        return model;
    }

    private long releasedProject() {
        // Builds a new released model, creates a project on it and releases that project before
        // returning, the state startsInstances and startInstance start from.
        FlowProjectApi api = new FlowProjectFeignService(client(FlowProjectClient.class));
        long project = api.createFlowProject(project(releasedModel()));
        api.releaseFlowProject(project);
        return project;
    }

    private long startInstance() {
        // Starts an instance with businessKey 42 on a newly released project each time and returns
        // the instance id.
        return new FlowInstanceFeignService(client(FlowInstanceClient.class))
                .startFlowInstance(dto(FlowInstanceStartDto.class, "flowProjectId", releasedProject(), "businessKey", 42));
    }

    private static FlowProjectCreateDto project(long model) {
        // Configures the approve node of DESIGN with one USER assignee, id 1 and name tester; the
        // global settings stay empty and the form is EXTERNAL at /leave.
        Map<String, Object> approval = Map.of("nodeKey", "approve", "assigneeApprove", true, "assigneeType", "USER",
                "assignees", List.of(Map.of("id", 1, "name", "tester")));
        return dto(FlowProjectCreateDto.class, "codeName", "leave", "name", "Leave", "flowModelId", model, "formType", "EXTERNAL",
                "formUrl", "/leave", "nodeConfigs", Map.of("global", Map.of(), "approvalNodes", List.of(approval)));
    }

    /**
     * The client as another program gets it: named by its @FeignClient, pointed at this program.
     */
    private <T> T client(Class<T> type) {
        // port is the random port this test's server listens on, injected by @LocalServerPort.
        return FeignClients.client(context, port, type);
    }

    /**
     * Builds a DTO from alternating keys and values. dto(FlowCategoryModifyDto.class, "id", 7,
     * "name", "People") fills the map {id=7, name=People}, and Jackson converts it, so nested Maps
     * and Lists become nested DTO objects and numbers take the field's type.
     */
    private static <T> T dto(Class<T> type, Object... keyValues) {
        Map<String, Object> values = new HashMap<>();
        // Steps two at a time. An odd count fails on keyValues[i + 1] with
        // ArrayIndexOutOfBoundsException, a non-String key fails with ClassCastException, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            values.put((String) keyValues[i], keyValues[i + 1]);
        }
        // An unknown property name makes convertValue throw IllegalArgumentException, as this
        // ObjectMapper keeps Jackson's default of failing on unknown properties.
        return JSON.convertValue(values, type);
    }

    private static String node(String id, String shape, int x) {
        // node("start", "node-start", 0) yields
        // {"id":"start","shape":"node-start","size":{"width":80,"height":40},"position":{"x":0,"y":0},"data":{"description":"start"}},
        // with the id reused as the description.
        return "{\"id\":\"" + id + "\",\"shape\":\"" + shape + "\",\"size\":{\"width\":80,\"height\":40},"
                + "\"position\":{\"x\":" + x + ",\"y\":0},\"data\":{\"description\":\"" + id + "\"}}";
    }

    private static String edge(String id, String source, String target) {
        // edge("e1", "start", "approve") yields
        // {"id":"e1","shape":"edge","source":{"cell":"start"},"target":{"cell":"approve"}},
        // linking cells by their ids.
        return "{\"id\":\"" + id + "\",\"shape\":\"edge\",\"source\":{\"cell\":\"" + source + "\"},\"target\":{\"cell\":\"" + target + "\"}}";
    }
}
