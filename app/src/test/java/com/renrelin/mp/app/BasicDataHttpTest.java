/*
 * Integration tests that start the whole server on a random port and drive its basic-data
 * endpoints with real HTTP calls, checking the JSON answers and, in places, the database and an
 * in-process cache directly. Request bodies are mostly JSON built by string concatenation. Each
 * body goes through exchange, which adds identity headers, then call, which parses the answer,
 * then ok, which also requires the answer's success flag to be true and returns its data node. The
 * mutable tenant field is the shared state: the headers read it on every call, so a test reassigns
 * it to act as a neighbouring tenant. Tests that need a centre reachable through service discovery
 * first point the discovered mp-server instances at the local port.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.entity.common.service.EntityDataCacheService;
import com.renrelin.mp.entity.common.service.EntityFlowConfigCacheService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The basic-data centre (006_data / 007_data) over HTTP: areas, centres, external channels, form
 * language packs, rule expressions, entity metadata and settings. Each test works in a tenant of
 * its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasicDataHttpTest {

    /**
     * Parses every response body into a tree, so assertions can use path and findValuesAsText
     * instead of typed DTOs.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Seven-digit tenant id, drawn fresh for every test because JUnit Jupiter builds a new
     * instance per test method by default. Tests that switch tenant use this value plus one, which
     * stays below 9_000_000 and so still has seven digits.
     */
    private String tenant = String.valueOf(ThreadLocalRandom.current().nextLong(1_000_000, 9_000_000));

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Holds the statically configured discovery instances; tests overwrite the mp-server
     * instances' port so calls the server routes by service name come back to this running server.
     */
    @Autowired
    private SimpleDiscoveryProperties discovery;

    /**
     * Queried directly, bypassing HTTP, to see whether an entity is cached before and after its
     * release.
     */
    @Autowired
    private EntityDataCacheService entityDataCacheService;

    /**
     * The random port actually bound; discovery needs it, since the configured server.port is 0.
     */
    @LocalServerPort
    private int port;

    /**
     * The datasource credentials are copied into MySQL centre definitions so the server connects
     * to the centre database as the test's own user.
     */
    @Value("${spring.datasource.username}")
    private String dbUser;

    @Value("${spring.datasource.password}")
    private String dbPassword;

    /**
     * Sends one request with a JSON content type and the tenant, user id and user name headers,
     * returning the raw body, or null when there is none. A String body is written as it stands; a
     * Map body is serialized to JSON by the template's converters.
     */
    private String exchange(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Read at call time, not fixed per test, so a tenant reassignment takes effect on the next
        // call.
        headers.set("req.tenantId", tenant);
        headers.set("req.userId", "7");
        headers.set("req.userName", "tester");
        return rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody();
    }

    /**
     * Turns the raw body into a tree; a body that is not valid JSON becomes an
     * UncheckedIOException, which keeps the helper usable from lambdas and tests without checked
     * exceptions.
     */
    private JsonNode call(HttpMethod method, String url, Object body) {
        String answer = exchange(method, url, body);
        try {
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Fails the test, printing the whole response, unless success is true. Returns data through
     * path, so a missing data member gives a MissingNode rather than null and later asLong calls
     * yield 0.
     */
    private JsonNode ok(HttpMethod method, String url, Object body) {
        JsonNode result = call(method, url, body);
        assertThat(result.path("success").asBoolean()).as(result.toString()).isTrue();
        return result.path("data");
    }

    /**
     * Appends a six-digit number from 100000 to 999999, so "c" becomes something like "c123456";
     * random codes keep repeated runs against the same database clear of unique-code clashes.
     */
    private static String code(String prefix) {
        return prefix + ThreadLocalRandom.current().nextInt(100_000, 999_999);
    }

    /**
     * Creates a centre whose name and code are equal, with one domain coded centreCode plus "-d",
     * e.g. "c123456-d", and returns the new centre's id from data.
     */
    private long createCenter(String centerCode) {
        return ok(HttpMethod.POST, "/api/center/create", "{\"name\":\"" + centerCode + "\",\"code\":\"" + centerCode
                + "\",\"registerName\":\"demo-server\",\"dsPassword\":\"secret\",\"domainList\":[{\"code\":\"" + centerCode
                + "-d\",\"name\":\"" + centerCode + "-d\"}]}").asLong();
    }

    @Test
    void entityFlowConfigRefreshJobThatRanAnswersSuccess() {
        // the handler reads the entity's flow settings from basic data, this program (mp-server, on server.port)
        discovery.getInstances().get("mp-server").forEach(instance -> instance.setPort(port));
        // The param value is itself a JSON string; the tenant is inserted unquoted, so it is a
        // JSON number there.
        JsonNode results = ok(HttpMethod.POST, "/api/remoteJob/handle", Map.of("serviceId", "mp-server", "instanceId", "test",
                "jobType", EntityFlowConfigCacheService.ENTITY_FLOW_CONFIG_CACHE_REFRESH_JOB,
                "param", "{\"entityCode\":\"order\",\"tenantId\":" + tenant + "}")).path("results");
        // findValuesAsText collects every success member at any depth, so this also proves exactly
        // one job result came back.
        assertThat(results.findValuesAsText("success")).as(results.toString()).containsExactly("true");
    }

    @Test
    void managesAreasUnderTheRoot() {
        // Seeds the country row with id 1 that the new province names as parent; insert ignore
        // leaves an existing row alone instead of failing on its key.
        jdbcTemplate.update("insert ignore into bd_area(id, parent_id, type, name, code, full_name, status, sort_num, deleted)"
                + " values (1, 0, 'COUNTRY', '中国', '86', '中国', 'ENABLED', 0, 0)");
        String areaCode = code("86");
        // The province code starts with the parent's code 86 plus six random digits.
        long id = ok(HttpMethod.POST, "/api/area", "{\"parentId\":1,\"name\":\"测试省\",\"code\":\"" + areaCode + "\",\"sortNum\":1}").asLong();

        JsonNode detail = ok(HttpMethod.GET, "/api/area/getByCode/" + areaCode, null);
        assertThat(detail.path("id").asLong()).isEqualTo(id);
        // The full name is built from the parent's full name and the new name, joined with a
        // vertical bar.
        assertThat(detail.path("fullName").asText()).isEqualTo("中国|测试省");

        // Disabling goes through its own endpoint; the follow-up read checks the stored status,
        // not the write's answer.
        ok(HttpMethod.PUT, "/api/area/disable/" + id, null);
        assertThat(ok(HttpMethod.GET, "/api/area/" + id, null).path("status").asText()).isEqualTo("DISABLED");
        // a second area with the same code is refused
        assertThat(call(HttpMethod.POST, "/api/area", "{\"parentId\":1,\"name\":\"重复\",\"code\":\"" + areaCode + "\"}")
                .path("success").asBoolean()).isFalse();
    }

    @Test
    void managesCentresAndExternalChannels() {
        String centerCode = code("c");
        long centerId = createCenter(centerCode);
        JsonNode center = ok(HttpMethod.GET, "/api/center/detail/" + centerId, null);
        assertThat(center.path("code").asText()).isEqualTo(centerCode);
        assertThat(center.path("domainList").get(0).path("code").asText()).isEqualTo(centerCode + "-d");

        String channelCode = code("wx");
        ok(HttpMethod.POST, "/api/channelExternal/create", "{\"purpose\":\"LOGIN\",\"channelType\":\"WECHAT\",\"code\":\""
                + channelCode + "\",\"name\":\"微信\",\"account\":\"acc\",\"configInfo\":\"{}\"}");
        // Paging starts at 0 here; the new channel is searched for in the serialized datas array,
        // so its position on the page does not matter.
        JsonNode page = ok(HttpMethod.POST, "/api/channelExternal/page", "{\"current\":0,\"pageSize\":10}");
        assertThat(page.path("datas").toString()).contains(channelCode);
        // The channel-type list is expected to include MAIL and AZURE_AD among its codes.
        assertThat(ok(HttpMethod.GET, "/api/channelType/list", null).findValuesAsText("code")).contains("MAIL", "AZURE_AD");
    }

    @Test
    void keepsFormLanguagesAndRuleExpressions() {
        String languageCode = code("lang");
        // batchCreate takes a JSON array of packs, here holding one.
        ok(HttpMethod.POST, "/api/formLanguage/batchCreate", "[{\"code\":\"" + languageCode + "\",\"language\":\"zh-CN\",\"groupId\":1}]");
        JsonNode list = ok(HttpMethod.POST, "/api/formLanguage/listByCodes", "[\"" + languageCode + "\"]");
        assertThat(list.get(0).path("code").asText()).isEqualTo(languageCode);
        // inherited from CommonController
        long id = list.get(0).path("id").asLong();
        ok(HttpMethod.DELETE, "/api/formLanguage/" + id, null);
        // After the delete, a lookup by the same code returns an empty array.
        assertThat(ok(HttpMethod.POST, "/api/formLanguage/listByCodes", "[\"" + languageCode + "\"]").size()).isZero();

        // A code no entity has still yields an array, not an error or null.
        JsonNode rules = ok(HttpMethod.POST, "/api/ruleExpression/queryList", "{\"entityCode\":\"none\"}");
        assertThat(rules.isArray()).isTrue();
    }

    /**
     * Builds a SELF-managed entity on a brand new centre and its single domain, with table t_ plus
     * the entity code, an id system field and a 64-character title field; returns the entity id.
     */
    private long createEntity(String entityCode) {
        String centerCode = code("c");
        long centerId = createCenter(centerCode);
        return ok(HttpMethod.POST, "/api/entity/", "{\"code\":\"" + entityCode + "\",\"name\":\"测试实体\",\"dataManageType\":\"SELF\","
                + "\"centerId\":" + centerId + ",\"centerCode\":\"" + centerCode + "\",\"domainCode\":\"" + centerCode + "-d\","
                + "\"realTableName\":\"t_" + entityCode + "\",\"fields\":[{\"code\":\"id\",\"name\":\"主键\",\"dataType\":\"Long\",\"fieldDefineType\":\"SYSTEM\"},"
                + "{\"code\":\"title\",\"name\":\"标题\",\"dataType\":\"String\",\"dataLength\":64,\"fieldDefineType\":\"NORMAL\"}]}").asLong();
    }

    /**
     * Releases one entity under the given version. The editVersion is fetched anew on every call,
     * so a release that follows modifyEntityProperty sends the value the edit view shows after
     * that edit.
     */
    private void release(long id, String version) {
        ok(HttpMethod.POST, "/api/entity/release/create", "{\"entityIds\":[" + id + "],\"editVersions\":[\""
                + ok(HttpMethod.GET, "/api/entity/editView/" + id, null).path("editVersion").asText() + "\"],\"version\":\"" + version + "\"}");
    }

    @Test
    void createsReleasesAndLoadsEntityMetadata() {
        String entityCode = code("ent");
        long id = createEntity(entityCode);
        JsonNode edit = ok(HttpMethod.GET, "/api/entity/editView/" + id, null);
        // Only the two fields sent at creation exist in the draft.
        assertThat(edit.path("fields").size()).isEqualTo(2);

        release(id, "2.0");
        JsonNode metadata = ok(HttpMethod.GET, "/api/entity/loadReleaseEntityMetadata?code=" + entityCode, null);
        assertThat(metadata.path("code").asText()).isEqualTo(entityCode);
        assertThat(metadata.path("fields").toString()).contains("title");

        // three quick-query fields outgrow a varchar(255)
        String field = "{\"fieldCode\":\"title\",\"relateEntityFieldCode\":\"title\",\"displayLabel\":\"标题\",\"operatorType\":\"like\",\"hintText\":\"请输入标题的关键字\"}";
        // Three copies of the same quick-query field; the check below expects all three stored and
        // read back.
        ok(HttpMethod.PUT, "/api/entity/modifySelectConfig/" + id, "{\"name\":\"选择器\",\"quickQueryFields\":[" + field + "," + field + "," + field + "]}");
        assertThat(ok(HttpMethod.GET, "/api/entity/getSelectConfigByEntityId/" + id, null).path("quickQueryFields").size()).isEqualTo(3);
    }

    @Test
    void propertyEditOfADraftAddsARelateThatIsListedForBothEntities() {
        // The target is released before the other entity relates to it.
        String target = code("ent");
        release(createEntity(target), "1.0");
        String entityCode = code("ent");
        long id = createEntity(entityCode);
        // the fields have no real column before their release
        ok(HttpMethod.PUT, "/api/entity/modifyEntityProperty/" + id, "{\"fields\":[{\"code\":\"id\",\"name\":\"主键\",\"dataType\":\"Long\","
                + "\"fieldDefineType\":\"SYSTEM\"},{\"code\":\"ref\",\"name\":\"关联\",\"dataType\":\"Long\",\"fieldDefineType\":\"NORMAL\","
                + "\"fieldPropertyType\":\"RELATE\",\"relateType\":\"MANY_TO_ONE\",\"relateBindType\":\"ENTITY\",\"relateEntityCode\":\"" + target + "\"}]}");
        // The property edit replaces the field list: title is gone, and only id and ref remain, in
        // that order.
        assertThat(ok(HttpMethod.GET, "/api/entity/editView/" + id, null).path("fields").findValuesAsText("code")).containsExactly("id", "ref");
        String query = "{\"entityCode\":\"%s\",\"relateType\":\"%s\"}";
        // The MANY_TO_ONE relate is listed from the referring entity, and the matching ONE_TO_MANY
        // view is listed from the target with the referring entity as main entity.
        assertThat(ok(HttpMethod.POST, "/api/entity/queryEnableRelateList", query.formatted(entityCode, "MANY_TO_ONE"))
                .findValuesAsText("relateEntityCode")).containsExactly(target);
        assertThat(ok(HttpMethod.POST, "/api/entity/queryEnableRelateList", query.formatted(target, "ONE_TO_MANY"))
                .findValuesAsText("mainEntityCode")).containsExactly(entityCode);
        // another tenant does not see them
        tenant = String.valueOf(Long.parseLong(tenant) + 1);
        // Same entity code, but queried under tenant plus one.
        assertThat(ok(HttpMethod.POST, "/api/entity/queryEnableRelateList", query.formatted(entityCode, "MANY_TO_ONE")).size()).isZero();
    }

    @Test
    void releasesAnEntityThatRelatesToItself() {
        String entityCode = code("ent");
        long id = createEntity(entityCode);
        release(id, "1.0");
        ok(HttpMethod.PUT, "/api/entity/modifyEntityProperty/" + id, "{\"fields\":[{\"code\":\"id\",\"name\":\"主键\",\"dataType\":\"Long\","
                + "\"fieldDefineType\":\"SYSTEM\"},{\"code\":\"parent\",\"name\":\"上级\",\"dataType\":\"Long\",\"fieldDefineType\":\"NORMAL\","
                + "\"fieldPropertyType\":\"RELATE\",\"relateType\":\"MANY_TO_ONE\",\"relateBindType\":\"ENTITY\",\"relateEntityCode\":\"" + entityCode + "\"}]}");
        release(id, "2.0");
        assertThat(ok(HttpMethod.GET, "/api/entity/loadReleaseEntityMetadata?code=" + entityCode, null).path("fields").toString()).contains("parent");
    }

    @Test
    void releasedRuleKeepsItsCodeAndUpdatedRuleReplacesItsCopy() {
        String entityCode = code("ent");
        long id = createEntity(entityCode);
        // Template whose two placeholders are operateTag and name; the rule code stays r1 in both
        // uses, so the update targets the released rule.
        String rule = "[{\"operateTag\":\"%s\",\"code\":\"r1\",\"name\":\"%s\",\"domainCode\":\"d\",\"entityCode\":\"" + entityCode
                + "\",\"expression\":\"title != null\",\"errorMsg\":\"标题必填\"}]";
        ok(HttpMethod.PUT, "/api/entity/modifyEntityRule/" + id, rule.formatted("ADD", "旧名"));
        release(id, "2.0");
        // The released rules are read for version 2.0 only.
        JsonNode released = ok(HttpMethod.GET, "/api/entity/getReleaseRuleByEntityId/" + id + "?version=2.0", null);
        assertThat(released.findValuesAsText("code")).containsExactly("r1");

        ok(HttpMethod.POST, "/api/ruleExpression/batchUpdate", rule.formatted("UPDATE", "新名"));
        // the draft and the release's new copy; the copy the update replaced is deleted
        JsonNode rules = ok(HttpMethod.POST, "/api/ruleExpression/queryList", "{\"entityCode\":\"" + entityCode + "\"}");
        // After the update, exactly two rules for the entity remain, both carrying the new name.
        assertThat(rules.findValuesAsText("name")).containsExactly("新名", "新名");
    }

    /**
     * Returns the name of a centre schema derived from the current one, e.g. "mp" gives
     * "mp_centre", creating it if absent; because the schema outlives a test, statements against
     * it also use if not exists.
     */
    private String centreDatabase() {
        // the centre's service is this program (mp-server, on server.port, which is 0 in a test)
        discovery.getInstances().get("mp-server").forEach(instance -> instance.setPort(port));
        String database = jdbcTemplate.queryForObject("select database()", String.class) + "_centre";
        jdbcTemplate.execute("create database if not exists " + database);
        return database;
    }

    /**
     * Like createCenter, but the centre registers as mp-server and points a MySQL datasource at
     * localhost port 3306 and the given schema, using the test's own credentials.
     */
    private long createMysqlCenter(String centerCode, String database) {
        return ok(HttpMethod.POST, "/api/center/create", "{\"name\":\"" + centerCode + "\",\"code\":\"" + centerCode
                + "\",\"registerName\":\"mp-server\",\"dsType\":\"MYSQL\",\"dsHost\":\"localhost\",\"dsPort\":3306,\"dsDatabase\":\""
                + database + "\",\"dsUsername\":\"" + dbUser + "\",\"dsPassword\":\"" + dbPassword + "\",\"domainList\":[{\"code\":\""
                + centerCode + "-d\",\"name\":\"" + centerCode + "-d\"}]}").asLong();
    }

    @Test
    void makesATableIntoOneEntityAndLeavesNoneWhenTheCallFails() {
        String database = centreDatabase();
        // Two plain tables in the centre schema; only t_self is meant to become an entity.
        jdbcTemplate.execute("create table if not exists " + database + ".t_self (id bigint primary key, title varchar(64))");
        jdbcTemplate.execute("create table if not exists " + database + ".t_self_ver (id bigint primary key)");
        String centerCode = code("c");
        long centerId = createMysqlCenter(centerCode, database);
        // The domain id is assigned by the server, so it is read back from the centre detail.
        long domainId = ok(HttpMethod.GET, "/api/center/detail/" + centerId, null).path("domainList").get(0).path("id").asLong();
        // Template with the table name and then extra JSON members beginning with a comma;
        // formatted("t_self", "") yields a body with centerId, domainId and tableNames ["t_self"]
        // only.
        String tables = "{\"centerId\":" + centerId + ",\"domainId\":" + domainId + ",\"tableNames\":[\"%s\"]%s}";
        ok(HttpMethod.POST, "/api/entity/createSelfEntityByTableInfo", tables.formatted("t_self", ""));
        // the table is no longer free, and its code is taken
        assertThat(call(HttpMethod.POST, "/api/entity/createSelfEntityByTableInfo", tables.formatted("t_self", "")).path("success").asBoolean()).isFalse();
        // Creating an entity by hand with the code t_self is refused as well.
        assertThat(call(HttpMethod.POST, "/api/entity/base", "{\"code\":\"t_self\",\"name\":\"重复\",\"dataManageType\":\"SELF\","
                + "\"centerId\":" + centerId + ",\"centerCode\":\"" + centerCode + "\"}").path("success").asBoolean()).isFalse();
        // The entity made from the table is named after the table.
        assertThat(ok(HttpMethod.GET, "/api/entity/getReleaseView?entityCode=t_self", null).path("name").asText()).isEqualTo("t_self");

        // switching version support on is not served: the entity made before that is undone
        assertThat(call(HttpMethod.POST, "/api/entity/createSelfEntityByTableInfo", tables.formatted("t_self_ver",
                ",\"toSystem\":true,\"enableSupportVersion\":true")).path("success").asBoolean()).isFalse();
        // Afterwards t_self_ver is listed among the centre's tables again and t_self is not.
        assertThat(ok(HttpMethod.GET, "/api/entity/getCenterTables/" + centerId, null).findValuesAsText("tableName"))
                .contains("t_self_ver").doesNotContain("t_self");
    }

    @Test
    void releasesALowCodeEntityIntoAMysqlCentre() throws InterruptedException {
        String database = centreDatabase();
        String centerCode = code("c");
        long centerId = createMysqlCenter(centerCode, database);
        // a new centre is enabled
        assertThat(ok(HttpMethod.GET, "/api/center/list", null).findValuesAsText("code")).contains(centerCode);

        String entityCode = code("ent");
        // A SYSTEM-managed entity is created from base data only; the server adds the system
        // fields checked next.
        long id = ok(HttpMethod.POST, "/api/entity/base", "{\"code\":\"" + entityCode + "\",\"name\":\"低代码实体\",\"dataManageType\":\"SYSTEM\","
                + "\"centerId\":" + centerId + ",\"centerCode\":\"" + centerCode + "\"}").asLong();
        JsonNode edit = ok(HttpMethod.GET, "/api/entity/editView/" + id, null);
        assertThat(edit.path("fields").findValuesAsText("code")).contains("id", "tenantId", "dataStatus", "createdTime", "lastModifiedUserName");
        // A default flow configuration with an addData event comes with the new entity.
        assertThat(ok(HttpMethod.GET, "/api/entity/getFlowConfigByEntityId/" + id, null).findValuesAsText("eventCode")).contains("addData");
        // not released yet: the tool cache remembers the entity as missing until the release tells it otherwise
        assertThat(entityDataCacheService.getFromCache(entityCode, Long.valueOf(tenant))).isNull();

        ok(HttpMethod.POST, "/api/entity/release/create", "{\"entityIds\":[" + id + "],\"editVersions\":[\""
                + edit.path("editVersion").asText() + "\"],\"version\":\"1.0\"}");
        // the tables are made in the background; the entity's data APIs are registered last
        String apiQuery = "{\"service\":\"mp-server\",\"tag\":\"" + entityCode + "\",\"source\":\"LOW_CODE\"}";
        // Polls every 500 ms, at most 60 times, for about 30 seconds, stopping as soon as any API
        // is registered; if none appears, the assertion that follows fails.
        for (int i = 0; i < 60 && ok(HttpMethod.POST, "/api/apiDatasource/listQuery", apiQuery).isEmpty(); i++) {
            Thread.sleep(500);
        }
        assertThat(ok(HttpMethod.POST, "/api/apiDatasource/listQuery", apiQuery).findValuesAsText("path")).contains("/api/data/" + entityCode + "/flowInstanceCallback");
        // Checks the physical table, named by the entity code itself, whose columns are the
        // snake_case forms of the field codes, e.g. tenantId becomes tenant_id.
        String columns = "select column_name from information_schema.columns where table_schema = ? and table_name = ?";
        assertThat(jdbcTemplate.queryForList(columns, String.class, database, entityCode))
                .contains("id", "tenant_id", "data_status", "created_time", "created_user_id", "last_modified_time");
        // The release also leaves an entity_import_log table in the centre schema.
        assertThat(jdbcTemplate.queryForList(columns, String.class, database, "entity_import_log")).contains("created_time");
        // Only after the release does the cache return the entity.
        assertThat(entityDataCacheService.getFromCache(entityCode, Long.valueOf(tenant))).isNotNull();

        JsonNode script = ok(HttpMethod.POST, "/api/entity/generateScript", "{\"all\":[{\"entityCode\":\"" + entityCode + "\",\"version\":\"1.0\"}]}");
        // The script download is a file, not the success/data envelope, so it is read raw through
        // exchange.
        String file = exchange(HttpMethod.GET, "/api/entity/downloadScript/" + script.path("logId").asLong(), null);
        assertThat(file).contains("createTable").contains(entityCode);
    }

    @Test
    void keepsTenantAndUserSettings() {
        JsonNode password = ok(HttpMethod.GET, "/api/passwordSetting/get", null);
        // A tenant with no stored password setting is answered with a minimum length of 8.
        assertThat(password.path("minLength").asInt()).isEqualTo(8);

        // without tenantId the request's tenant is meant: one setting, kept across calls
        long settingId = ok(HttpMethod.GET, "/api/systemSetting/get", null).path("id").asLong();
        // The update enables the tab option; the next read must return the same id, showing no
        // second setting was created.
        ok(HttpMethod.PUT, "/api/systemSetting/" + settingId, "{\"enableTab\":true}");
        JsonNode setting = ok(HttpMethod.GET, "/api/systemSetting/get", null);
        assertThat(setting.path("id").asLong()).isEqualTo(settingId);
        assertThat(setting.path("enableTab").asBoolean()).isTrue();

        // Stores one value in the list group of the logged-in user, read back as the pageSize
        // member of that group.
        ok(HttpMethod.POST, "/api/userSetting/updateLoginUserSetting", "{\"group\":\"list\",\"key\":\"pageSize\",\"value\":\"50\"}");
        assertThat(ok(HttpMethod.GET, "/api/userSetting/getLoginUserSettingGroupValues?group=list", null).path("pageSize").asText())
                .isEqualTo("50");
    }

    @Test
    void passwordSettingsAreKeptPerTenant() {
        // The password setting id of the first tenant is kept so the second tenant can try to
        // update it.
        long first = ok(HttpMethod.GET, "/api/passwordSetting/get", null).path("id").asLong();
        tenant = String.valueOf(Long.parseLong(tenant) + 1);
        assertThat(ok(HttpMethod.GET, "/api/passwordSetting/get", null).path("id").asLong()).isNotEqualTo(first);
        // the other tenant's setting is not found, so not changed
        assertThat(call(HttpMethod.PUT, "/api/passwordSetting/" + first, "{\"inDate\":90,\"history\":3,\"minLength\":4,"
                + "\"passwordComplexities\":[\"UN_LIMIT\"],\"maxTry\":3,\"timeOfLock\":10,\"mustChangeFirstPassword\":false,"
                + "\"notAllowUsedOldPassword\":true}").path("success").asBoolean()).isFalse();
    }

    @Test
    void dictionaryIsReadForANamedTenantFollowsItsSortAndKeepsItsTreeWhenCopied() {
        // Saved because tenant is reassigned several times below.
        String own = tenant;
        String code = code("dict");
        long category = ok(HttpMethod.POST, "/api/dict/createDictCategory", "{\"displayName\":\"字典\",\"code\":\"" + code + "\"}").asLong();
        // Positional template: %1$s fills both display name and value, %2$s the order number and
        // %3$s the parent id; a null parent formats as the JSON literal null, making a root item.
        String item = "{\"displayName\":\"%1$s\",\"itemValue\":\"%1$s\",\"orderNum\":%2$s,\"parentId\":%3$s,\"status\":\"ENABLED\","
                + "\"categoryId\":" + category + ",\"categoryCode\":\"" + code + "\"}";
        long a = ok(HttpMethod.POST, "/api/dict/createDictItem", item.formatted("a", 1, null)).asLong();
        // b is created as a child of a, with the higher order number.
        long b = ok(HttpMethod.POST, "/api/dict/createDictItem", item.formatted("b", 2, a)).asLong();
        // The tenant is named in the query string, independent of the request headers.
        String byCode = "/api/dict/getByCode?tenantId=" + own + "&code=" + code;

        tenant = String.valueOf(Long.parseLong(own) + 1);
        // Called as tenant plus one, the named tenant's items still come back, ordered by
        // orderNum: a, then b.
        assertThat(ok(HttpMethod.POST, byCode, null).findValuesAsText("itemValue")).containsExactly("a", "b");
        // Back to the owning tenant, because the sort below changes the owner's items.
        tenant = own;
        // The array order sets the new order, b first.
        ok(HttpMethod.PUT, "/api/dict/sort", "[" + b + "," + a + "]");
        assertThat(ok(HttpMethod.POST, byCode, null).findValuesAsText("itemValue")).containsExactly("b", "a");

        // copied to the next tenant, b stays under a's copy
        ok(HttpMethod.POST, "/api/dict/initDict?targetTenantId=" + (Long.parseLong(own) + 1), "[\"" + code + "\"]");
        tenant = String.valueOf(Long.parseLong(own) + 1);
        JsonNode tree = ok(HttpMethod.POST, "/api/dict/dictItemTree", "{\"code\":\"" + code + "\",\"onlyDictItem\":true}");
        // findValuesAsText walks the tree depth-first, so a, then b below it, shows b was copied
        // under a's copy.
        assertThat(tree.findValuesAsText("itemValue")).containsExactly("a", "b");
    }
}
