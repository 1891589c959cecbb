/*
 * Boots the application on a random port and exercises the API registry in three ways: over HTTP
 * with TestRestTemplate, in-process through the Api bean, and through a feign-backed Api aimed at
 * the running port. Each test builds its names from a random UUID, so tests can share one database
 * without clashing and need no run order. HTTP calls go through call, which adds the tenant and
 * user headers and parses the answer into a Jackson tree that assertions read by JSON pointer.
 * JdbcTemplate reads the call log and seeds auth configs, which the HTTP side only reads.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.api.api.Api;
import com.renrelin.mp.api.api.dto.req.ApiBundleCreateForEntityReqDto;
import com.renrelin.mp.api.api.dto.req.ApiChangeStatusReqDto;
import com.renrelin.mp.api.api.dto.req.ApiCreateReqDto;
import com.renrelin.mp.api.api.dto.req.ApiQueryReqDto;
import com.renrelin.mp.api.api.dto.rsp.ApiRspDto;
import com.renrelin.mp.api.api.enums.ApiSource;
import com.renrelin.mp.api.api.enums.ApiType;
import com.renrelin.mp.api.api.enums.MatchPattern;
import com.renrelin.mp.api.api.enums.ShelfStatus;
import com.renrelin.mp.api.client.ApiClient;
import com.renrelin.mp.api.service.ApiFeignService;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The API registry run locally (010_api, mp.bbc.api.mode=local) over HTTP, and 003_api's api records
 * through its Api service.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApiRegistryTest {

    /**
     * Route prefix for every datasource endpoint used over HTTP.
     */
    private static final String BASE = "/api/apiDatasource";

    /**
     * Only parses answer bodies and is never reconfigured, so one static instance serves every
     * test.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The Api bean from the context, called directly with no HTTP in between.
     */
    @Autowired
    private Api api;

    /**
     * The random port the server took. It is used for URLs the server must call on itself and to
     * aim the feign client.
     */
    @LocalServerPort
    private int port;

    @Autowired
    private ApplicationContext context;

    /**
     * Takes one record over HTTP through create, read, paged query, status change and delete.
     */
    @Test
    void managesApiDatasources() throws Exception {
        String name = "ds-" + UUID.randomUUID();
        // With a null access url, createApi leaves that key out of the body.
        long id = createApi(name, "/demo/" + name, null);

        JsonNode got = call(HttpMethod.GET, BASE + "/" + id, null);
        // The code joins service, method and path with colons. createApi always sends service
        // test-svc and method GET, so the name ds-x gives test-svc:GET:/demo/ds-x.
        assertThat(got.at("/data/code").asText()).isEqualTo("test-svc:GET:/demo/" + name);
        assertThat(got.at("/data/status").asText()).isEqualTo("ON");

        // The random name means only this record can match the name filter, hence a total of 1 and
        // this id in first place.
        JsonNode page = call(HttpMethod.POST, BASE + "/query", Map.of("name", name, "current", 0, "pageSize", 10));
        assertThat(page.at("/data/total").asLong()).isEqualTo(1);
        assertThat(page.at("/data/datas/0/id").asLong()).isEqualTo(id);

        call(HttpMethod.PUT, BASE + "/changeStatus", Map.of("id", id, "status", "OFF"));
        assertThat(call(HttpMethod.GET, BASE + "/" + id, null).at("/data/status").asText()).isEqualTo("OFF");

        call(HttpMethod.DELETE, BASE + "/" + id, null);
        // A read after delete still returns a JSON body, but with success false and the same error
        // code that readsAuthConfigs gets for an unknown code.
        JsonNode gone = call(HttpMethod.GET, BASE + "/" + id, null);
        assertThat(gone.get("success").asBoolean()).isFalse();
        assertThat(gone.get("errorCode").asText()).isEqualTo("10020002");
    }

    /**
     * Sends a body tree whose nested array holds objects, and checks that reads return it as named
     * definitions linked by $ref.
     */
    @Test
    void readsBackBodiesWhoseSchemasReferToNamedDefinitions() throws Exception {
        String name = "body-" + UUID.randomUUID();
        // One map serves as both request and response body; lines is an array of objects, each
        // with a single qty field.
        Map<String, Object> body = Map.of("name", "root", "type", "object", "properties", List.of(
                Map.of("name", "id", "type", "string"),
                Map.of("name", "lines", "type", "array", "parameterizedType", "object",
                        "properties", List.of(Map.of("name", "qty", "type", "integer")))));
        // This posts directly instead of through createApi, because createApi's body has no
        // requestBody or responseBody keys.
        JsonNode created = call(HttpMethod.POST, BASE, Map.of("name", name, "method", "POST", "path", "/demo/" + name,
                "service", "test-svc", "requestBody", body, "responseBody", body, "pathParams", List.of(), "urlParams", List.of()));
        long id = created.get("data").asLong();

        JsonNode got = call(HttpMethod.GET, BASE + "/" + id, null);
        // The body schema is only a reference to the definition named after the root node, root.
        assertThat(got.at("/data/requestBody/schema/$ref").asText()).as(got.toString()).isEqualTo("root");
        assertThat(got.at("/data/responseBody/schema/type").asText()).isEqualTo("object");
        // Nested definitions are named as parent plus property name in camel case: root and lines
        // give rootLines, and the array items refer to it.
        assertThat(got.at("/data/paramSchema/root/properties/lines/items/$ref").asText()).isEqualTo("rootLines");
        // batchGetApi takes a bare JSON array of ids and must resolve the same references.
        JsonNode batch = call(HttpMethod.POST, BASE + "/batchGetApi", List.of(id));
        assertThat(batch.at("/data/0/requestBody/schema/$ref").asText()).as(batch.toString()).isEqualTo("root");
        // Metadata flattens bodies into field codes: a body prefix, dots between levels and []
        // after an array, so lines then qty becomes body.lines[].qty. .as() puts the whole answer
        // in any failure message.
        JsonNode entity = call(HttpMethod.GET, BASE + "/loadApiEntityMetadata?code=test-svc:POST:/demo/" + name, null);
        assertThat(entity.at("/data/requestFields").findValuesAsText("code")).as(entity.toString())
                .contains("body.id", "body.lines[].qty");
    }

    /**
     * Points a record's access url at this server's own OpenAPI document, so callApi makes a real
     * outbound call back into the running app.
     */
    @Test
    void callsAConfiguredApiAndLogsTheCall() throws Exception {
        String name = "call-" + UUID.randomUUID();
        long id = createApi(name, "/v3/api-docs/mp-server_api", "http://localhost:" + port + "/v3/api-docs/mp-server_api");

        // The answer is kept as raw text and only searched for substrings.
        String answer = rest.exchange(BASE + "/callApi", HttpMethod.POST,
                new HttpEntity<>(Map.of("apiId", id, "timeoutSeconds", 30), headers()), String.class).getBody();

        // The body lists the callApi route itself, which shows it is this app's own document.
        assertThat(answer).contains("\"openapi\"").contains("/api/apiDatasource/callApi");
        // Exactly one log row must exist for this api id, and it records status 200.
        assertThat(jdbcTemplate.queryForList("select success, status_code from bbc_api_call_log where api_id = ?", id))
                .singleElement()
                .satisfies(row -> assertThat(row.get("status_code")).isEqualTo(200));
    }

    /**
     * Reads this app's own OpenAPI document by url, then imports two chosen operations: one
     * present in the document and one absent.
     */
    @Test
    void extractsAnOpenApiDocAndImportsTheSelectedApis() throws Exception {
        String docUrl = "http://localhost:" + port + "/v3/api-docs/mp-server_api";
        JsonNode extracted = call(HttpMethod.POST, BASE + "/extractApiDoc", Map.of("docUrl", docUrl));
        // findValuesAsText collects every path field at any depth of the answer.
        assertThat(extracted.get("data").findValuesAsText("path")).contains("/api/authConfig/listAll");

        String service = "doc-" + UUID.randomUUID();
        Map<String, Object> importDto = Map.of("serviceName", service, "routePath", "/ag", "docUrl", docUrl,
                "selectApis", List.of(Map.of("method", "GET", "path", "/api/authConfig/listAll"),
                        Map.of("method", "GET", "path", "/no/such/api")));
        // One operation is added and the other fails. The failure reason is keyed by method and
        // path joined with a bar, as in GET|/no/such/api.
        JsonNode imported = call(HttpMethod.POST, BASE + "/importApiDoc", importDto).get("data");
        assertThat(imported.get("addNum").asInt()).isEqualTo(1);
        assertThat(imported.get("failNum").asInt()).isEqualTo(1);
        assertThat(imported.get("failReason").has("GET|/no/such/api")).isTrue();

        // A listQuery on the fresh service name sees only what this import created.
        JsonNode listed = call(HttpMethod.POST, BASE + "/listQuery", Map.of("service", service)).get("data");
        assertThat(listed).hasSize(1);
        // Imported codes use the service name given in the import request.
        assertThat(listed.get(0).get("code").asText()).isEqualTo(service + ":GET:/api/authConfig/listAll");
        assertThat(listed.get(0).get("source").asText()).isEqualTo("APIDOC");
        // the document names no parameters of this api
        JsonNode entity = call(HttpMethod.GET, BASE + "/loadApiEntityMetadata?code=" + service + ":GET:/api/authConfig/listAll", null);
        assertThat(entity.at("/data/name").asText()).as(entity.toString()).isEqualTo("listAll");

        // Running the same import again finds the existing code and updates it rather than adding
        // a second row.
        JsonNode again = call(HttpMethod.POST, BASE + "/importApiDoc", importDto).get("data");
        assertThat(again.get("addNum").asInt()).isZero();
        assertThat(again.get("updateNum").asInt()).isEqualTo(1);

        // the bodies of apis created in bulk for an entity have no schema
        call(HttpMethod.POST, BASE + "/bundleCreateForEntity", Map.of("service", service, "tag", "order",
                "apiInfos", List.of(Map.of("name", "page", "method", "POST", "path", "/orders/page"))));
        // Loading metadata must still succeed and report the name given in apiInfos.
        entity = call(HttpMethod.GET, BASE + "/loadApiEntityMetadata?code=" + service + ":POST:/orders/page", null);
        assertThat(entity.at("/data/name").asText()).as(entity.toString()).isEqualTo("page");
    }

    /**
     * Imports the same document once as OpenAPI 3.0.1 and once as 3.1.0, under service names that
     * differ by version, so the two runs stay apart.
     */
    @Test
    void loadsTheFieldsOfApisImportedFromA30AndA31Document() throws Exception {
        String service = "doc-" + UUID.randomUUID();
        for (String version : List.of("3.0.1", "3.1.0")) {
            // A text block with one %s slot for the version. Order reaches Line through an array,
            // and the operation has path, query and body inputs.
            String doc = """
                    {"openapi":"%s","info":{"title":"t","version":"1"},"paths":{"/orders/{id}":{"put":{"operationId":"save",
                     "parameters":[{"name":"id","in":"path","required":true,"schema":{"type":"integer"}},{"name":"page","in":"query","schema":{"type":"integer"}}],
                     "requestBody":{"content":{"application/json":{"schema":{"$ref":"#/components/schemas/Order"}}}},
                     "responses":{"200":{"description":"ok","content":{"application/json":{"schema":{"$ref":"#/components/schemas/Order"}}}}}}}},
                     "components":{"schemas":{"Order":{"type":"object","properties":{"title":{"type":"string"},"lines":{"type":"array","items":{"$ref":"#/components/schemas/Line"}}}},
                     "Line":{"type":"object","properties":{"qty":{"type":"integer"}}}}}}""".formatted(version);
            // docContent sends the document inline instead of giving a docUrl.
            call(HttpMethod.POST, BASE + "/importApiDoc", Map.of("serviceName", service + version, "routePath", "/ag", "docContent", doc));
            // The code contains braces, so it is passed as a URI variable. RestTemplate then
            // encodes the value instead of treating /orders/{id} as part of the template.
            JsonNode entity = JSON.readTree(rest.exchange(BASE + "/loadApiEntityMetadata?code={code}", HttpMethod.GET,
                    new HttpEntity<>(headers()), String.class, service + version + ":PUT:/orders/{id}").getBody());
            // Each field code's prefix says where the value comes from: path, url for a query
            // parameter, or body. The exact match rules out any other fields.
            assertThat(entity.at("/data/requestFields").findValuesAsText("code")).as(entity.toString())
                    .containsExactlyInAnyOrder("path.id", "url.page", "body.title", "body.lines[].qty");
            // The response uses the same Order schema, so body.title appears there as well.
            assertThat(entity.at("/data/responseFields").findValuesAsText("code")).contains("body.title");
        }
    }

    /**
     * Covers a schema that refers to itself and a response whose top level is an array.
     */
    @Test
    void loadsTheFieldsOfATreeSchemaAndOfAnArrayBody() throws Exception {
        String service = "tree-" + UUID.randomUUID();
        String doc = """
                {"openapi":"3.0.1","info":{"title":"t","version":"1"},"paths":{"/nodes":{"post":{"operationId":"save",
                 "requestBody":{"content":{"application/json":{"schema":{"$ref":"#/components/schemas/Node"}}}},
                 "responses":{"200":{"description":"ok","content":{"application/json":{"schema":{"type":"array","items":{"$ref":"#/components/schemas/Line"}}}}}}}}},
                 "components":{"schemas":{"Node":{"type":"object","properties":{"id":{"type":"integer","format":"int64"},"attrs":{"type":"object"},
                 "children":{"type":"array","items":{"$ref":"#/components/schemas/Node"}}}},"Line":{"type":"object","properties":{"qty":{"type":"integer"}}}}}}""";
        call(HttpMethod.POST, BASE + "/importApiDoc", Map.of("serviceName", service, "routePath", "/ag", "docContent", doc));
        JsonNode entity = call(HttpMethod.GET, BASE + "/loadApiEntityMetadata?code=" + service + ":POST:/nodes", null);
        // Only id comes out as a field: attrs is an object with no properties, and children refers
        // back to Node. The load still finishes despite that self-reference.
        assertThat(entity.at("/data/requestFields").findValuesAsText("code")).as(entity.toString()).containsExactly("body.id");
        // An integer with format int64 becomes data type Long.
        assertThat(entity.at("/data/requestFields/0/dataType").asText()).isEqualTo("Long");
        // For a top-level array body the [] sits straight after body, so Line's qty becomes
        // body[].qty.
        assertThat(entity.at("/data/responseFields").findValuesAsText("code")).containsExactly("body[].qty");
    }

    @Test
    void readsAuthConfigs() throws Exception {
        // A random id from 1 to Long.MAX_VALUE - 1, so repeated runs are unlikely to reuse a key.
        long id = ThreadLocalRandom.current().nextLong(1, Long.MAX_VALUE);
        String code = "auth-" + UUID.randomUUID();
        // The row is seeded with SQL because the authConfig endpoints used here only read.
        jdbcTemplate.update("insert into bbc_api_auth_config (id, code, name, auth_method, auth_params) values (?, ?, ?, ?, ?)",
                id, code, "Token", "TOKEN", "[{\"key\":\"token\"}]");

        assertThat(call(HttpMethod.GET, "/api/authConfig/listAll", null).get("data").findValuesAsText("code")).contains(code);
        assertThat(call(HttpMethod.GET, "/api/authConfig/getById/" + id, null).at("/data/code").asText()).isEqualTo(code);
        assertThat(call(HttpMethod.GET, "/api/authConfig/getByCode/" + code, null).at("/data/authMethod").asText()).isEqualTo("TOKEN");
        // An unknown code returns a body with success false rather than an exception, because
        // TestRestTemplate hands back error bodies.
        JsonNode missing = call(HttpMethod.GET, "/api/authConfig/getByCode/no-such-" + code, null);
        assertThat(missing.get("success").asBoolean()).isFalse();
        assertThat(missing.get("errorCode").asText()).isEqualTo("10020002");
    }

    /**
     * Covers the same record lifecycle through the in-process Api, plus bulk creation for an
     * entity.
     */
    @Test
    void maintainsApiRecords() {
        String service = "svc-" + UUID.randomUUID();
        ApiCreateReqDto createDto = new ApiCreateReqDto();
        createDto.setName("order detail");
        createDto.setMethod("GET");
        createDto.setPath("/orders/{id}");
        createDto.setService(service);
        createDto.setRoutePath("/" + service);
        createDto.setSource(ApiSource.CUSTOM);
        createDto.setType(ApiType.INTERNAL);
        createDto.setStatus(ShelfStatus.ON);
        Long id = api.create(createDto);

        // Lookup by route, concrete url and method matches the path template: /orders/42 finds
        // /orders/{id}, while /users/42 finds nothing and returns null.
        assertThat(api.get("/" + service, "/orders/42", "GET").getId()).isEqualTo(id);
        assertThat(api.get("/" + service, "/users/42", "GET")).isNull();

        ApiChangeStatusReqDto statusDto = new ApiChangeStatusReqDto();
        statusDto.setId(id);
        statusDto.setStatus(ShelfStatus.OFF);
        api.changeStatus(statusDto);
        assertThat(api.get(id).getStatus()).isEqualTo(ShelfStatus.OFF);

        ApiQueryReqDto queryDto = new ApiQueryReqDto();
        // The id list together with a PREFIX match on /orders leaves just this record, a total of
        // 1.
        queryDto.setIds(List.of(id));
        queryDto.setMatchPattern(MatchPattern.PREFIX);
        queryDto.setMatchContent("/orders");
        assertThat(api.page(queryDto).getTotal()).isEqualTo(1);

        ApiBundleCreateForEntityReqDto bundleDto = new ApiBundleCreateForEntityReqDto();
        bundleDto.setService(service);
        bundleDto.setTag("order");
        // The first bundle sends lower-case get. The second sends GET for the same path, plus a
        // new DELETE.
        bundleDto.setApiInfos(List.of(apiInfo("get", "/orders/page"), apiInfo("POST", "/orders")));
        api.bundleCreateForEntity(bundleDto);
        bundleDto.setApiInfos(List.of(apiInfo("GET", "/orders/page"), apiInfo("DELETE", "/orders/{id}")));
        api.bundleCreateForEntity(bundleDto);
        ApiQueryReqDto lowCode = new ApiQueryReqDto();
        lowCode.setService(service);
        lowCode.setSource(ApiSource.LOW_CODE);
        // Listing LOW_CODE apis for the service gives three entries, not four. The two page
        // entries, get and GET, end up as one, and POST /orders from the first call survives the
        // second. The CUSTOM record is left out by the source filter.
        assertThat(api.list(lowCode)).extracting(a -> a.getMethod() + " " + a.getPath())
                .containsExactlyInAnyOrder("GET /orders/page", "POST /orders", "DELETE /orders/{id}");

        api.deleteApi(id);
        assertThat(api.get(id)).isNull();
    }

    /**
     * Repeats the record checks through ApiFeignService over a feign client aimed at the running
     * port. Its lookups carry route and url values that contain slashes.
     */
    @Test
    void keepsApiRecordsThroughTheirFeignClient() {
        Api remote = new ApiFeignService(FeignClients.client(context, port, ApiClient.class));
        String service = "svc-" + UUID.randomUUID();
        ApiCreateReqDto createDto = new ApiCreateReqDto();
        createDto.setName("order detail");
        createDto.setMethod("GET");
        createDto.setPath("/orders/{id}");
        createDto.setService(service);
        createDto.setRoutePath("/" + service);
        createDto.setSource(ApiSource.CUSTOM);
        createDto.setType(ApiType.INTERNAL);
        createDto.setStatus(ShelfStatus.ON);
        Long id = remote.create(createDto);
        createDto.setPath("/orders");
        // The same dto with only the path changed creates a second record.
        Long list = remote.create(createDto);

        assertThat(remote.get("/" + service, "/orders/42", "GET").getId()).isEqualTo(id);
        // /orders resolves to the exact /orders record, not to the {id} template.
        assertThat(remote.get("/" + service, "/orders", "GET").getId()).isEqualTo(list);
        ApiQueryReqDto queryDto = new ApiQueryReqDto();
        queryDto.setService(service);
        assertThat(remote.page(queryDto).getDatas()).extracting(ApiRspDto::getId).containsExactlyInAnyOrder(id, list);
        remote.deleteApi(id);
        assertThat(remote.get(id)).isNull();
        // Once the {id} record is deleted, /orders/42 finds nothing; it does not fall back to the
        // remaining /orders record.
        assertThat(remote.get("/" + service, "/orders/42", "GET")).isNull();
    }

    /**
     * Names each entry as method plus path, so get and /orders/page give get/orders/page.
     */
    private static ApiBundleCreateForEntityReqDto.ApiInfo apiInfo(String method, String path) {
        ApiBundleCreateForEntityReqDto.ApiInfo info = new ApiBundleCreateForEntityReqDto.ApiInfo();
        info.setName(method + path);
        info.setMethod(method);
        info.setPath(path);
        return info;
    }

    /**
     * Creates an EXTERNAL, CUSTOM, GET record under service test-svc and returns its id. The map
     * is copied into a HashMap because Map.of cannot take the optional accessUrl.
     */
    private long createApi(String name, String path, String accessUrl) throws Exception {
        Map<String, Object> dto = new java.util.HashMap<>(Map.of("name", name, "method", "GET", "path", path,
                "service", "test-svc", "source", "CUSTOM", "type", "EXTERNAL", "status", "ON"));
        if (accessUrl != null) {
            dto.put("accessUrl", accessUrl);
        }
        JsonNode created = call(HttpMethod.POST, BASE, dto);
        // Checks success first, so a failed create stops the test here.
        assertThat(created.get("success").asBoolean()).isTrue();
        return created.get("data").asLong();
    }

    /**
     * Sends any body as JSON with the fixed headers and parses the answer whatever the HTTP
     * status, since TestRestTemplate does not throw on error statuses.
     */
    private JsonNode call(HttpMethod method, String url, Object body) throws Exception {
        String answer = rest.exchange(url, method, new HttpEntity<>(body, headers()), String.class).getBody();
        return JSON.readTree(answer);
    }

    /**
     * Every request carries fixed tenant, user id and user name headers.
     */
    private static HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", "1");
        headers.set("req.userId", "1");
        headers.set("req.userName", "tester");
        return headers;
    }
}
