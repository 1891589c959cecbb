/*
 * Drives the data-permission API over HTTP against a random-port Spring Boot server: function
 * paging, data and field templates, role data conditions, role field rules and the rules seen by a
 * logged-in user. Requests go through send, which sets tenant and user headers and, once login has
 * stored a token in the thread-local tokens, a token header too; call and fail check the JSON
 * success flag. For the login cases a test seeds the entity cache, stores field rules for roles,
 * opens a session through UserSessionRepository and activates the roles' rules through
 * RoleFieldAuthApi before querying. Those tests then remove the token, the cache entry and the
 * session's Redis keys in finally, and holdThisContext resets SpringContextUtil before each test.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bbc.data.auth.api.RoleFieldAuthApi;
import com.renrelin.mp.bc.common.config.SpringContextUtil;
import com.renrelin.mp.bc.common.context.ServiceContext;
import com.renrelin.mp.ca.auth.dto.UserSessionTokenAddDto;
import com.renrelin.mp.ca.auth.repository.UserSessionRepository;
import com.renrelin.mp.ca.infra.repository.redis.RedisUserSessionRepository;
import com.renrelin.mp.entity.common.dto.EntityDto;
import com.renrelin.mp.entity.common.dto.EntityFieldDto;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Data permissions over HTTP: functions, data and field templates, role data conditions and role
 * field rules, and the login user's field rules after activation. Each test works in a tenant of
 * its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class DataAuthHttpTest {

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Token for the current test thread, set by login and removed in each login test's finally
     * block, so later tests running on the same thread do not send it.
     */
    private final ThreadLocal<String> tokens = new ThreadLocal<>();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private RoleFieldAuthApi roleFieldAuthApi;

    @Autowired
    private UserSessionRepository userSessionRepository;

    @Autowired
    private EntityDataCacheService entityDataCacheService;

    /**
     * Used only to delete the session's keys after the login tests.
     */
    @Autowired
    private StringRedisTemplate redis;

    @Autowired
    private ApplicationContext context;

    /**
     * Test classes with settings of their own start contexts of their own, and the last one started
     * holds SpringContextUtil; the field rules read the entity cache through it, so it is pointed back
     * at this class's context, as in the program, which has one.
     */
    @BeforeEach
    void holdThisContext() {
        // Runs before every test, so the context is right even when another class's context
        // started in between.
        new SpringContextUtil().setApplicationContext(context);
    }

    @Test
    void pagesFunctions() {
        // A fresh tenant with nothing created still finds CURRENT_USER among the functions.
        JsonNode page = call(newTenant(), HttpMethod.POST, "/api/dataAuth/function/page", Map.of());
        assertThat(page.path("datas").findValuesAsText("code")).contains("CURRENT_USER");
    }

    @Test
    void managesTemplates() {
        long tenant = newTenant();
        // A DATA template with a DIC detail, condition value id 7 and values East and West, and a
        // FUNC detail with value id 1.
        long id = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create", dataTemplate(null, List.of(
                Map.of("conditionType", "DIC", "conditionValueIds", List.of(7), "values", List.of("East", "West")),
                Map.of("conditionType", "FUNC", "conditionValueIds", List.of(1), "values", List.of("当前登录用户"))))).asLong();
        JsonNode vo = call(tenant, HttpMethod.GET, "/api/dataAuth/template/" + id, null);
        assertThat(vo.path("type").asText()).isEqualTo("DATA");
        // The view splits details by type: dic shows East, and func lists the FUNC detail's
        // values.
        assertThat(vo.path("dic").path("value").asText()).isEqualTo("East");
        assertThat(vo.path("func").findValuesAsText("value")).containsExactly("当前登录用户");
        // details.get(0) is the DIC detail, sent first; its id is needed to update it in place.
        long dicDetail = vo.path("details").get(0).path("id").asLong();

        // the DIC detail keeps its id, the FUNC detail goes
        Map<String, Object> modify = dataTemplate(id, List.of(Map.of("id", dicDetail, "conditionType", "DIC", "conditionValueIds", List.of(8), "values", List.of("North"))));
        call(tenant, HttpMethod.PUT, "/api/dataAuth/template/update", modify);
        vo = call(tenant, HttpMethod.GET, "/api/dataAuth/template/" + id, null);
        // Details not named in the update are dropped: only the DIC one remains, under the same id
        // and now pointing at value 8, and isFunc turns false with no FUNC detail left.
        assertThat(vo.path("details")).hasSize(1);
        assertThat(vo.path("details").get(0).path("id").asLong()).isEqualTo(dicDetail);
        assertThat(vo.path("dic").path("id").asLong()).isEqualTo(8);
        assertThat(vo.path("isFunc").asBoolean()).isFalse();

        // Field templates use their own create endpoint; encryptType FULL is then changed to PART
        // through update/field.
        long field = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create/field",
                Map.of("domainCode", "sales", "entityCode", "order", "encryptType", "FULL")).asLong();
        call(tenant, HttpMethod.PUT, "/api/dataAuth/template/update/field",
                Map.of("id", field, "domainCode", "sales", "entityCode", "order", "entityName", "Order", "encryptType", "PART"));
        assertThat(call(tenant, HttpMethod.GET, "/api/dataAuth/template/" + field, null).path("encryptType").asText()).isEqualTo("PART");

        // Filtered by entityCode order and type FIELD, the page holds just the field template, not
        // the DATA template of the same entity.
        JsonNode page = call(tenant, HttpMethod.POST, "/api/dataAuth/template/page", Map.of("entityCode", "order", "type", "FIELD"));
        assertThat(page.path("total").asLong()).isEqualTo(1);
        assertThat(page.path("datas").get(0).path("id").asLong()).isEqualTo(field);
        // Another tenant sees none of these templates.
        assertThat(call(newTenant(), HttpMethod.POST, "/api/dataAuth/template/page", Map.of()).path("total").asLong()).isZero();

        call(tenant, HttpMethod.DELETE, "/api/dataAuth/template/" + id, null);
        // Once deleted, reading the template fails with 10300004.
        assertThat(fail(tenant, HttpMethod.GET, "/api/dataAuth/template/" + id, null).path("errorCode").asText()).isEqualTo("10300004");
    }

    @Test
    void assignsRoleDataAuth() {
        long tenant = newTenant();
        long template = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create", dataTemplate(null, List.of(
                Map.of("conditionType", "FUNC", "conditionValueIds", List.of(1), "values", List.of("当前登录用户"))))).asLong();
        long detail = call(tenant, HttpMethod.GET, "/api/dataAuth/template/" + template, null).path("details").get(0).path("id").asLong();
        // Role 5 has no conditions of its own yet in this tenant.
        Map<String, Object> rolePage = Map.of("roleId", 5, "entityCode", "order");

        // without conditions of its own the role is shown the template's
        JsonNode row = call(tenant, HttpMethod.POST, "/api/role/dataAuth/page", rolePage).path("datas").get(0);
        // That template condition comes with operator IN; after assignment it turns EQ.
        assertThat(row.path("roleConditionGroups").get(0).path("roleConditions").get(0).path("operator").asText()).isEqualTo("IN");

        // Fields shared by the group and its condition; conditionGroupId is sent as 0 and comes
        // back equal to the created group's id.
        Map<String, Object> common = Map.of("roleId", 5, "templateId", template, "domainCode", "sales", "entityCode", "order",
                "conditionEntityCode", "order", "conditionFieldCode", "ownerId", "conditionFieldType", "Long");
        Map<String, Object> condition = new HashMap<>(common);
        condition.putAll(Map.of("conditionGroupId", 0, "templateDetailId", detail, "operator", "EQ", "conditionType", "FUNC",
                "conditionValueId", 1, "conditionValue", "1", "combineType", "OR"));
        Map<String, Object> group = new HashMap<>(common);
        group.putAll(Map.of("templateDetailId", detail, "conditionType", "FUNC", "combineType", "AND", "roleConditions", List.of(condition)));
        // Posting the same group twice still leaves one group for role 5, as the size check below
        // shows.
        call(tenant, HttpMethod.POST, "/api/role/dataAuth/create/5", List.of(group));
        call(tenant, HttpMethod.POST, "/api/role/dataAuth/create/5", List.of(group));

        JsonNode groups = call(tenant, HttpMethod.POST, "/api/role/dataAuth/page", rolePage).path("datas").get(0).path("roleConditionGroups");
        assertThat(groups).hasSize(1);
        assertThat(groups.get(0).path("id").asLong()).isPositive();
        assertThat(groups.get(0).path("roleConditions").get(0).path("operator").asText()).isEqualTo("EQ");
        // conditionGroupId now matches the group's positive id rather than the 0 sent.
        assertThat(groups.get(0).path("roleConditions").get(0).path("conditionGroupId").asLong()).isEqualTo(groups.get(0).path("id").asLong());
    }

    @Test
    void assignsRoleFieldAuth() {
        long tenant = newTenant();
        // Two field templates in the same domain, for order and invoice; rules are written only
        // against order.
        long order = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create/field", Map.of("domainCode", "sales", "entityCode", "order")).asLong();
        long invoice = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create/field", Map.of("domainCode", "sales", "entityCode", "invoice")).asLong();
        Map<String, Object> rule = Map.of("roleId", 6, "templateId", order, "domainCode", "sales", "entityCode", "order",
                "conditionEntityCode", "order", "conditionFieldCode", "amount", "conditionFieldType", "BigDecimal",
                "restrictType", "UN_VISIBLE", "conditionTargetType", "FIELD");
        call(tenant, HttpMethod.POST, "/api/role/fieldAuth/create/6", List.of(rule));
        // Posted twice, yet one rule remains, as with data conditions.
        call(tenant, HttpMethod.POST, "/api/role/fieldAuth/create/6", List.of(rule));

        JsonNode detail = call(tenant, HttpMethod.GET, "/api/role/fieldAuth/6", null);
        assertThat(detail.path("fieldAuthVos")).hasSize(1);
        assertThat(detail.path("fieldAuthVos").get(0).path("restrictType").asText()).isEqualTo("UN_VISIBLE");
        // The rule comes back ENABLED although the request set no status.
        assertThat(detail.path("fieldAuthVos").get(0).path("status").asText()).isEqualTo("ENABLED");
        // diffRecords holds one record, the invoice template, marked ADD, for which role 6 has no
        // rules.
        assertThat(detail.path("diffRecords")).hasSize(1);
        assertThat(detail.path("diffRecords").get(0).path("templateId").asLong()).isEqualTo(invoice);
        assertThat(detail.path("diffRecords").get(0).path("differenceType").asText()).isEqualTo("ADD");

        // a caller without a login session has no field rules
        assertThat(call(tenant, HttpMethod.GET, "/api/role/fieldAuth/current", null).isObject()).isTrue();
        // Both calls succeed with empty data rather than failing: current gives an object, the
        // entity config has size 0.
        assertThat(call(tenant, HttpMethod.GET, "/api/role/fieldAuth/getLoginConfigForEntity?entityCode=order", null).size()).isZero();
    }

    /**
     * Activating the roles of a login user puts their field rules into the user's session, and the
     * login user's field permissions are read from there, for the entity's fields under control.
     */
    @Test
    void activatedFieldRulesReachTheLoginUser() {
        long tenant = newTenant();
        // A random user id drawn like a tenant, so the session's Redis keys belong to this run
        // alone.
        long userId = newTenant();
        String token = UUID.randomUUID().toString();
        EntityFieldDto amount = new EntityFieldDto();
        amount.setCode("amount");
        amount.setDataType("BigDecimal");
        // permissionFlag puts amount under field control, the fields the login user's permissions
        // are read for.
        amount.setPermissionFlag(true);
        EntityDto entity = new EntityDto();
        entity.setTenantId(tenant);
        entity.setCode("order");
        entity.setDataManageType("SELF");
        entity.setEntityFields(List.of(amount));
        // Seeded straight into the entity cache under the code order with this tenant; deleteCache
        // with the same tenant removes it in finally.
        entityDataCacheService.putCache("order", entity);
        long template = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create/field", Map.of("domainCode", "sales", "entityCode", "order")).asLong();
        // Role 8 makes amount on order UN_VISIBLE.
        call(tenant, HttpMethod.POST, "/api/role/fieldAuth/create/8", List.of(fieldRule(8, template, "order", "amount", "UN_VISIBLE")));
        try {
            // From here send adds the session token to each call.
            login(tenant, userId, token, List.of(8L));
            // current maps entity code to field code to restriction, so order.amount reads
            // UN_VISIBLE.
            assertThat(call(tenant, HttpMethod.GET, "/api/role/fieldAuth/current", null).path("order").path("amount").asText()).isEqualTo("UN_VISIBLE");
            // With dataManageType VIEW nothing comes back, while the cached entity is SELF.
            assertThat(call(tenant, HttpMethod.GET, "/api/role/fieldAuth/current?dataManageType=VIEW", null).size()).isZero();
            assertThat(call(tenant, HttpMethod.GET, "/api/role/fieldAuth/getLoginConfigForEntity?entityCode=order", null).path("amount").asText())
                    .isEqualTo("UN_VISIBLE");
        } finally {
            // Runs even when an assertion fails, so the token, cache entry and session keys of
            // this user do not reach later tests.
            tokens.remove();
            entityDataCacheService.deleteCache("order", tenant);
            redis.delete(List.of(RedisUserSessionRepository.REDIS_USERINFO_PREFIX + userId, RedisUserSessionRepository.REDIS_TOKEN_PREFIX + token));
        }
    }

    /**
     * The user query leaves out the fields that the login user's roles make UN_VISIBLE on the user
     * entity, unless another of the roles makes them VISIBLE; a field that the entity marks for
     * masking comes back as asterisks, from the query and from the user's detail.
     */
    @Test
    void userQueryAppliesTheLoginUsersFieldRulesAndMasking() {
        long tenant = newTenant();
        String token = UUID.randomUUID().toString();
        EntityDto entity = new EntityDto();
        entity.setTenantId(tenant);
        entity.setCode("user_user");
        entity.setDataManageType("SELF");
        // mobile and name are under field control; email is not, but is flagged for masking.
        entity.setEntityFields(List.of(userField("mobile", true, false), userField("name", true, false), userField("email", false, true)));
        entityDataCacheService.putCache("user_user", entity);
        // Login name, mobile and email derive from the tenant so they differ per run; the mobile
        // is 139 followed by the tenant's first eight digits.
        String mobile = "139" + String.valueOf(tenant).substring(0, 8);
        // One asterisk per character of the email: a 10-digit tenant gives 1 + 10 + 10 = 21
        // characters, since @mail.test has 10, and so 21 asterisks.
        String masked = "*".repeat(("f" + tenant + "@mail.test").length());
        long userId = call(tenant, HttpMethod.POST, "/api/user/createUser",
                Map.of("loginName", "f" + tenant, "name", "Fay", "mobile", mobile, "email", "f" + tenant + "@mail.test")).asLong();
        long template = call(tenant, HttpMethod.POST, "/api/dataAuth/template/create/field", Map.of("domainCode", "sales", "entityCode", "user_user")).asLong();
        // Role 18 hides mobile and name; role 19 makes name VISIBLE.
        call(tenant, HttpMethod.POST, "/api/role/fieldAuth/create/18", List.of(fieldRule(18, template, "user_user", "mobile", "UN_VISIBLE"),
                fieldRule(18, template, "user_user", "name", "UN_VISIBLE")));
        call(tenant, HttpMethod.POST, "/api/role/fieldAuth/create/19", List.of(fieldRule(19, template, "user_user", "name", "VISIBLE")));
        try {
            // Before login no field rules apply, so mobile comes back in full, while email is
            // already masked.
            JsonNode row = call(tenant, HttpMethod.POST, "/api/user/query", Map.of("current", 0, "pageSize", 10)).path("datas").get(0);
            assertThat(row.path("mobile").asText()).isEqualTo(mobile);
            assertThat(row.path("email").asText()).isEqualTo(masked);

            // Logged in with both roles: mobile comes back null, and name stays because role 19
            // marks it VISIBLE.
            login(tenant, userId, token, List.of(18L, 19L));
            row = call(tenant, HttpMethod.POST, "/api/user/query", Map.of("current", 0, "pageSize", 10)).path("datas").get(0);
            assertThat(row.path("mobile").isNull()).as(row.toString()).isTrue();
            assertThat(row.path("name").asText()).isEqualTo("Fay");
            // The user detail endpoint masks email as well.
            assertThat(call(tenant, HttpMethod.GET, "/api/user/" + userId, null).path("email").asText()).isEqualTo(masked);
        } finally {
            tokens.remove();
            entityDataCacheService.deleteCache("user_user", tenant);
            redis.delete(List.of(RedisUserSessionRepository.REDIS_USERINFO_PREFIX + userId, RedisUserSessionRepository.REDIS_TOKEN_PREFIX + token));
        }
    }

    private static EntityFieldDto userField(String code, boolean permission, boolean masked) {
        // permission sets permissionFlag and masked sets desensitizationFlag; every field built
        // here is a String.
        EntityFieldDto field = new EntityFieldDto();
        field.setCode(code);
        field.setDataType("String");
        field.setPermissionFlag(permission);
        field.setDesensitizationFlag(masked);
        return field;
    }

    private static Map<String, Object> fieldRule(long roleId, long template, String entityCode, String fieldCode, String restrictType) {
        // A FIELD-target rule of roleId on one field of entityCode, with domain sales and field
        // type String fixed.
        return Map.of("roleId", roleId, "templateId", template, "domainCode", "sales", "entityCode", entityCode,
                "conditionEntityCode", entityCode, "conditionFieldCode", fieldCode, "conditionFieldType", "String",
                "restrictType", restrictType, "conditionTargetType", "FIELD");
    }

    /**
     * Opens a session for the user in the tenant, activates the field rules of the roles in it, and
     * sends the session's token with the next calls.
     */
    private void login(long tenant, long userId, String token, List<Long> roleIds) {
        // The session is valid for 60 000 ms, one minute, enough for the test's calls.
        userSessionRepository.addUserSessionToken(UserSessionTokenAddDto.UserSessionTokenAddDtoBuilder.newBuilder()
                .userId(userId).username("tester").loginName("tester").name("tester")
                .token(token).tokenValidMs(60_000L).tenantId(tenant).appId("web").deviceId("pc-1").build());
        // activeUserRoleFieldAuth is called directly, not over HTTP, so user and tenant are set as
        // ServiceContext attachments on this thread for the call.
        ServiceContext.getContext().setAttachment("req.userId", String.valueOf(userId));
        ServiceContext.getContext().setAttachment("req.tenantId", String.valueOf(tenant));
        try {
            roleFieldAuthApi.activeUserRoleFieldAuth(roleIds);
        } finally {
            // Cleared in finally so these values do not linger on the test thread whether
            // activation succeeds or not.
            ServiceContext.getContext().removeAttachmentContext();
            ServiceContext.removeContext();
        }
        // Set last, so a failure above leaves no token and later calls go without one.
        tokens.set(token);
    }

    private static Map<String, Object> dataTemplate(Long id, List<Map<String, Object>> details) {
        // A HashMap so id can be added for updates; without id the body creates a template on
        // entity order with condition field ownerId of type Long.
        Map<String, Object> body = new HashMap<>(Map.of("domainCode", "sales", "entityCode", "order", "entityName", "Order",
                "conditionEntityCode", "order", "conditionFieldCode", "ownerId", "conditionFieldName", "Owner",
                "conditionFieldType", "Long", "details", details));
        if (id != null) {
            body.put("id", id);
        }
        return body;
    }

    private static long newTenant() {
        // Also used for user ids; any value drawn is positive and at least one million.
        return ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
    }

    /**
     * Sends the request as user 1 of the tenant and returns the data of a successful answer.
     */
    private JsonNode call(long tenant, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, method, path, body);
        // The description prints method, path and the whole answer, so a failing call shows the
        // server's error.
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isTrue();
        return answer.path("data");
    }

    /**
     * Returns the whole answer, not data, since errorCode and success sit at its top level.
     */
    private JsonNode fail(long tenant, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, method, path, body);
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isFalse();
        return answer;
    }

    private JsonNode send(long tenant, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", "1");
        headers.set("req.userName", "tester");
        // The token header is added only after login on this thread; other calls carry the req
        // headers alone.
        if (tokens.get() != null) {
            headers.set("token", tokens.get());
        }
        // The body is read whatever the HTTP status; results are judged by the JSON success flag
        // alone.
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            // The checked parsing exception is rethrown unchecked so callers need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }
}
