/*
 * HTTP tests of the configuration centre, sent with TestRestTemplate to the application on a
 * random port. Every request goes through call with the JSON headers from headers(), and data()
 * checks for a 2xx status and success true and then returns the body's "data" node. The tests
 * never clean up: configuration keys and group names get a System.nanoTime suffix so runs do not
 * collide, and tenant ids are derived from nanoTime for the same reason. register, tenantValue and
 * globalConfigurationId hang every item on function node login-setting and read values back
 * through the API.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.excel.EasyExcelFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The configuration centre over HTTP: function tree, configuration-item metadata, values at GLOBAL and
 * TENANT level (single, batch, walk-up), configuration groups and JSON and Excel export/import.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ConfigurationHttpTest {

    /**
     * One mapper for all reads of response bodies and for JSON payloads built from them.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /** Function node "登录设置" of config/function-tree.yml. */
    private static final long FUNCTION_ID = 101L;
    /**
     * Code of the same node as FUNCTION_ID; registerBody sends both the id and the code.
     */
    private static final String FUNCTION_CODE = "login-setting";

    @Autowired
    private TestRestTemplate rest;

    @Test
    void functionTreeListsNodesWithTheRootServiceName() throws IOException {
        // The root node user-center reports serviceName mp-server, and its child login-setting
        // reports the same name.
        JsonNode tree = data(call(HttpMethod.GET, "/api/centerFunction/tree", null));
        JsonNode userCenter = find(tree, "code", "user-center");
        assertThat(userCenter.get("serviceName").asText()).isEqualTo("mp-server");
        JsonNode login = find(userCenter.get("children"), "code", FUNCTION_CODE);
        assertThat(login.get("id").asLong()).isEqualTo(FUNCTION_ID);
        assertThat(login.get("serviceName").asText()).isEqualTo("mp-server");
    }

    @Test
    void registeredMetadataIsReadAsTreeAndUnknownFunctionIsRefused() throws IOException {
        // The nanoTime suffix gives a key no earlier run has registered.
        String key = "cfg_meta_" + System.nanoTime();
        long id = register(key, "30");
        JsonNode tree = data(call(HttpMethod.POST, "/api/configurationMetadata/getConfigurationMetadataTree",
                Map.of("configurationKey", key)));
        assertThat(tree).hasSize(1);
        assertThat(tree.get(0).get("id").asLong()).isEqualTo(id);
        assertThat(tree.get(0).get("valueType").asText()).isEqualTo("INT");
        // An INT item with no related items has an empty children array.
        assertThat(tree.get(0).get("children")).isEmpty();
        assertThat(data(call(HttpMethod.GET, "/api/configurationMetadata/getByKey/" + key, null))
                .get("defaultValue").asText()).isEqualTo("30");

        // Uses call rather than data, since the refusal is expected in the body as success false;
        // the HTTP status is not checked.
        ResponseEntity<String> refused = call(HttpMethod.POST, "/api/configurationMetadata/register",
                registerBody("cfg_bad_" + System.nanoTime(), "1", "no-such-function"));
        assertThat(JSON.readTree(refused.getBody()).get("success").asBoolean()).isFalse();
    }

    @Test
    void spiRegisteredMetadataIsARootOfTheTreeAndListed() throws IOException {
        String key = "cfg_spi_" + System.nanoTime();
        // The SPI register endpoint takes a list and sets no valueType, yet the tree reports SPI,
        // and the GLOBAL list shows the default "a" as the value.
        data(call(HttpMethod.POST, "/api/configurationMetadata/spi/register", List.of(Map.of("name", "spi " + key,
                "configurationKey", key, "functionGroupCode", FUNCTION_CODE, "configurationValueInsertType", "RADIO",
                "spiType", "test-spi", "defaultValue", "a"))));
        JsonNode tree = data(call(HttpMethod.POST, "/api/configurationMetadata/getConfigurationMetadataTree",
                Map.of("configurationKey", key)));
        assertThat(tree).hasSize(1);
        assertThat(tree.get(0).get("valueType").asText()).isEqualTo("SPI");
        assertThat(find(data(call(HttpMethod.POST, "/api/configuration/list",
                Map.of("levelType", "GLOBAL", "functionGroupCode", FUNCTION_CODE))), "configurationKey", key)
                .get("configurationValue").asText()).isEqualTo("a");
    }

    @Test
    void tenantValueOverridesGlobalDefaultSingleAndBatch() throws IOException {
        String key = "cfg_val_" + System.nanoTime();
        String untouched = key + "_u";
        register(key, "30");
        register(untouched, "40");
        // nanoTime modulo one billion gives a tenant id below 10^9 that is new on each run, so the
        // tenant starts with no value and reads the default "30".
        long tenant = System.nanoTime() % 1_000_000_000L;
        assertThat(tenantValue(key, tenant)).isEqualTo("30");

        long globalId = globalConfigurationId(key);
        // A PUT on the GLOBAL row's id with levelType TENANT stores a value only for that tenant:
        // tenant + 1 still reads the default 30.
        data(call(HttpMethod.PUT, "/api/configuration/" + globalId,
                Map.of("id", globalId, "levelType", "TENANT", "tenantId", tenant, "configurationValue", "60")));
        assertThat(tenantValue(key, tenant)).isEqualTo("60");
        assertThat(tenantValue(key, tenant + 1)).isEqualTo("30");

        // batchUpdate overwrites the same tenant's value, 60 becomes 90.
        data(call(HttpMethod.POST, "/api/configuration/batchUpdate",
                List.of(Map.of("id", globalId, "levelType", "TENANT", "tenantId", tenant, "configurationValue", "90"))));
        // Results come back in request order and are typed by valueType, so the INT value is a
        // JSON number; the untouched key has no tenant value and falls back to its default 40.
        JsonNode values = data(call(HttpMethod.POST, "/api/configuration/getObjectValueListUpgrade", List.of(
                Map.of("functionGroupCode", FUNCTION_CODE, "key", key, "levelType", "TENANT", "levelId", tenant),
                Map.of("functionGroupCode", FUNCTION_CODE, "key", untouched, "levelType", "TENANT", "levelId", tenant))));
        assertThat(values.get(0).isInt()).as(values.toString()).isTrue();
        assertThat(values.get(0).asInt()).isEqualTo(90);
        assertThat(values.get(1).asInt()).isEqualTo(40);
    }

    @Test
    void exportedValueIsImportedBackAsJson() throws IOException {
        String key = "cfg_exp_" + System.nanoTime();
        register(key, "5");
        long tenant = System.nanoTime() % 1_000_000_000L;
        long globalId = globalConfigurationId(key);
        data(call(HttpMethod.PUT, "/api/configuration/" + globalId,
                Map.of("id", globalId, "levelType", "TENANT", "tenantId", tenant, "configurationValue", "6")));

        JsonNode exported = data(call(HttpMethod.POST, "/api/configuration/queryExportData",
                Map.of("levelTypeIn", List.of("TENANT"))));
        ObjectNode row = null;
        // The loop keeps the last row that matches both the key and the tenant.
        for (JsonNode candidate : exported) {
            if (key.equals(candidate.get("configurationKey").asText()) && candidate.get("levelId").asLong() == tenant) {
                row = (ObjectNode) candidate;
            }
        }
        assertThat(row).as("exported row of %s", key).isNotNull();
        assertThat(row.get("configurationValue").asText()).isEqualTo("6");
        // In exported rows, functionGroupName holds the function code.
        assertThat(row.get("functionGroupName").asText()).isEqualTo(FUNCTION_CODE);

        // The edited exported row is fed back through import mode 1, so the tenant value changes
        // from 6 to 7.
        row.put("configurationValue", "7");
        data(call(HttpMethod.POST, "/api/configuration/importByConfigurationExportData",
                Map.of("mode", 1, "exportDataList", List.of(row))));
        assertThat(tenantValue(key, tenant)).isEqualTo("7");
    }

    @Test
    void importUpdatesEveryChildOfAnImportedParent() throws IOException {
        String key = "cfg_rel_" + System.nanoTime();
        long first = register(key + "_1", "1");
        long second = register(key + "_2", "2");
        // Map.of results cannot be changed, so the body is copied into a HashMap before the RADIO
        // type and item list are added.
        Map<String, Object> parent = new HashMap<>(registerBody(key, "1", FUNCTION_CODE));
        parent.put("configurationValueInsertType", "RADIO");
        parent.put("configurationItemList", List.of(Map.of("displayName", "one", "value", "1",
                "relateConfigurationMetadataList", List.of(Map.of("id", first), Map.of("id", second)))));
        data(call(HttpMethod.POST, "/api/configurationMetadata/register", parent));

        List<JsonNode> rows = new ArrayList<>();
        // The GLOBAL export rows whose key starts with key are the parent and its two children,
        // three in all, and each one is renamed.
        for (JsonNode row : data(call(HttpMethod.POST, "/api/configuration/queryExportData", Map.of("levelTypeIn", List.of("GLOBAL"))))) {
            if (row.get("configurationKey").asText().startsWith(key)) {
                rows.add(((ObjectNode) row).put("configurationName", "renamed " + row.get("configurationKey").asText()));
            }
        }
        assertThat(rows).hasSize(3);
        // Importing the renamed rows updates the names of both children.
        data(call(HttpMethod.POST, "/api/configuration/importByConfigurationExportData", Map.of("mode", 1, "exportDataList", rows)));
        for (String child : List.of(key + "_1", key + "_2")) {
            assertThat(data(call(HttpMethod.GET, "/api/configurationMetadata/getByKey/" + child, null)).get("name").asText())
                    .isEqualTo("renamed " + child);
        }
    }

    @Test
    void excelExportIsImportedBackFromTheFile() throws Exception {
        String key = "cfg_xls_" + System.nanoTime();
        register(key, "5");
        long tenant = System.nanoTime() % 1_000_000_000L;
        long globalId = globalConfigurationId(key);
        data(call(HttpMethod.PUT, "/api/configuration/" + globalId,
                Map.of("id", globalId, "levelType", "TENANT", "tenantId", tenant, "configurationValue", "6")));

        // exportData answers with the raw spreadsheet bytes, not the JSON envelope, so data() is
        // not used here.
        byte[] excel = rest.exchange("/api/configuration/exportData", HttpMethod.POST,
                new HttpEntity<>(Map.of("levelTypeIn", List.of("TENANT")), headers()), byte[].class).getBody();
        // headRowNumber(0) reads the header as rows.get(0); column 7 holds the key, 22 the level
        // id and 23 the value.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(excel)).sheet().headRowNumber(0).doReadSync();
        assertThat(rows.get(0).get(7)).isEqualTo("配置项键");
        assertThat(rows).anyMatch(r -> key.equals(r.get(7)) && String.valueOf(tenant).equals(r.get(22)) && "6".equals(r.get(23)));

        // Changing the value to 8 lets the import visibly put back the exported 6.
        data(call(HttpMethod.PUT, "/api/configuration/" + globalId,
                Map.of("id", globalId, "levelType", "TENANT", "tenantId", tenant, "configurationValue", "8")));
        assertThat(tenantValue(key, tenant)).isEqualTo("8");
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Overriding getFilename makes the part go out as a file named configuration.xlsx rather
        // than as a plain form field.
        form.add("file", new ByteArrayResource(excel) {
            @Override
            public String getFilename() {
                return "configuration.xlsx";
            }
        });
        form.add("mode", "1");
        HttpHeaders headers = headers();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        data(rest.exchange("/api/configuration/importData", HttpMethod.POST, new HttpEntity<>(form, headers), String.class));
        // The import may finish after the response, so the value is polled up to 50 times at 200
        // ms, about 10 s, before the final check.
        for (int i = 0; i < 50 && !"6".equals(tenantValue(key, tenant)); i++) {
            Thread.sleep(200);
        }
        assertThat(tenantValue(key, tenant)).isEqualTo("6");
    }

    @Test
    void configurationGroupsAreCreatedRenamedSortedAndDeleted() throws IOException {
        String name = "grp-" + System.nanoTime();
        long first = data(call(HttpMethod.POST, "/api/configurationGroup/",
                Map.of("functionId", FUNCTION_ID, "name", name + "-a", "orderNum", 1))).asLong();
        long second = data(call(HttpMethod.POST, "/api/configurationGroup/",
                Map.of("functionId", FUNCTION_ID, "name", name + "-b", "orderNum", 2))).asLong();
        data(call(HttpMethod.PUT, "/api/configurationGroup/" + first, Map.of("name", name + "-c")));
        // The list order sets orderNum: second is first, system group 0 is next, and first, third
        // in the list, gets orderNum 2.
        data(call(HttpMethod.PUT, "/api/configurationGroup/sort", Map.of("ids", List.of(second, 0, first))));

        JsonNode groups = data(call(HttpMethod.GET, "/api/configurationGroup/listByFunction/" + FUNCTION_ID
                + "?name=" + name, null));
        assertThat(groups).hasSize(2);
        assertThat(groups.get(0).get("id").asLong()).isEqualTo(second);
        assertThat(groups.get(1).get("name").asText()).isEqualTo(name + "-c");
        assertThat(groups.get(1).get("orderNum").asInt()).isEqualTo(2);
        // Without the name filter the list also holds group 0, which is flagged systemFlag.
        assertThat(find(data(call(HttpMethod.GET, "/api/configurationGroup/listByFunction/" + FUNCTION_ID, null)),
                "id", "0").get("systemFlag").asBoolean()).isTrue();

        data(call(HttpMethod.DELETE, "/api/configurationGroup/" + first, null));
        data(call(HttpMethod.DELETE, "/api/configurationGroup/" + second, null));
        assertThat(data(call(HttpMethod.GET, "/api/configurationGroup/listByFunction/" + FUNCTION_ID
                + "?name=" + name, null))).isEmpty();
        // Deleting system group 0 is refused with success false.
        ResponseEntity<String> systemGroup = call(HttpMethod.DELETE, "/api/configurationGroup/0", null);
        assertThat(JSON.readTree(systemGroup.getBody()).get("success").asBoolean()).isFalse();
    }

    /**
     * Registers an INT item under login-setting and returns the new metadata id.
     */
    private long register(String key, String defaultValue) throws IOException {
        return data(call(HttpMethod.POST, "/api/configurationMetadata/register",
                registerBody(key, defaultValue, FUNCTION_CODE))).asLong();
    }

    /**
     * functionCode is a parameter so the refusal test can pass an unknown function code.
     */
    private static Map<String, Object> registerBody(String key, String defaultValue, String functionCode) {
        return Map.of("name", "测试参数 " + key, "configurationKey", key, "valueType", "INT",
                "functionGroupId", FUNCTION_ID, "functionGroupCode", functionCode,
                "configurationValueInsertType", "INPUT", "defaultValue", defaultValue);
    }

    /**
     * Id of the key's GLOBAL row; find fails the test if the key is not listed.
     */
    private long globalConfigurationId(String key) throws IOException {
        JsonNode list = data(call(HttpMethod.POST, "/api/configuration/list",
                Map.of("levelType", "GLOBAL", "functionGroupCode", FUNCTION_CODE)));
        return find(list, "configurationKey", key).get("id").asLong();
    }

    /**
     * String value of the key at TENANT level for the given tenant, falling back to the default
     * when that tenant has no value.
     */
    private String tenantValue(String key, long tenant) throws IOException {
        return data(call(HttpMethod.POST, "/api/configuration/getStringValue", Map.of("functionGroupCode",
                FUNCTION_CODE, "configurationKey", key, "levelType", "TENANT", "tenantId", tenant))).asText();
    }

    /**
     * Linear scan comparing the field's text form, returning the first match; a miss fails with
     * the field, value and whole array in the message.
     */
    private static JsonNode find(JsonNode array, String field, String value) {
        for (JsonNode node : array) {
            if (value.equals(node.get(field).asText())) {
                return node;
            }
        }
        throw new AssertionError(field + "=" + value + " not in " + array);
    }

    /**
     * Does not check the answer, so tests that expect a refusal call it directly.
     */
    private ResponseEntity<String> call(HttpMethod method, String url, Object body) {
        return rest.exchange(url, method, new HttpEntity<>(body, headers()), String.class);
    }

    /**
     * Request headers with fixed tenant 7001 and user 8001; tenant-level values use the explicit
     * tenantId in the body, not this header.
     */
    private static HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.add("req.tenantId", "7001");
        headers.add("req.userId", "8001");
        headers.add("req.userName", "tester");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    private static JsonNode data(ResponseEntity<String> answer) throws IOException {
        assertThat(answer.getStatusCode().is2xxSuccessful()).as(answer.getBody()).isTrue();
        JsonNode body = JSON.readTree(answer.getBody());
        assertThat(body.get("success").asBoolean()).as(answer.getBody()).isTrue();
        return body.get("data");
    }
}
