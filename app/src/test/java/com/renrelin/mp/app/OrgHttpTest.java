/*
 * Exercises the organisation REST endpoints through TestRestTemplate and reads each answer as a
 * JSON envelope with success and data fields. call sends every request with the req.tenantId,
 * req.userId and req.userName headers of tenant 7101, unless a test builds its own headers. data
 * asserts success before returning the data node, and fail reports a refused answer. The helpers
 * create a root, a unit and a duty and hand back their ids. importData writes rows into an Excel
 * file, uploads it and polls the import log until it leaves IMPORTING.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.alibaba.excel.EasyExcelFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit.jupiter.EnabledIf;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The organisation service over HTTP: companies, the org-unit tree with its functional view, duties bound
 * to units and employees placed in units and duties. Runs while the org service is on (mp.org.enabled).
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@EnabledIf(expression = "${mp.org.enabled:true}", loadContext = true)
class OrgHttpTest {

    /**
     * Parses every answer body into a tree for data and fail.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The HR function type that unitBody gives every unit; it makes the unit appear in the
     * rootCode-HR functional tree.
     */
    private static final Map<String, String> HR = Map.of("code", "HR", "name", "人事");

    @Autowired
    private TestRestTemplate rest;

    /**
     * Holds the configured service instances, whose mp-server entry is repointed before each test.
     */
    @Autowired
    private SimpleDiscoveryProperties discovery;

    @LocalServerPort
    private int port;

    /**
     * The program finds itself (entity metadata for the masked employee fields) as mp-server on server.port, which is 0 in a test.
     */
    @BeforeEach
    void findThisProgramOnItsPort() {
        // Requires an mp-server entry in the simple discovery configuration, because get returns
        // null without one and forEach then throws. Each instance is set to the random port.
        discovery.getInstances().get("mp-server").forEach(instance -> instance.setPort(port));
    }

    @Test
    void companyIsCreatedReadModifiedPagedAndDeleted() throws IOException {
        String code = "co" + System.nanoTime();
        // The data node of a create is the new id.
        long id = data(call(HttpMethod.POST, "/api/company", Map.of("code", code, "name", "公司"))).asLong();
        // A second create with the same code is refused.
        assertThat(fail(call(HttpMethod.POST, "/api/company", Map.of("code", code, "name", "重复")))).isTrue();

        // The PUT body repeats the id and code and changes only the name.
        data(call(HttpMethod.PUT, "/api/company/" + id, Map.of("id", id, "code", code, "name", "新名称")));
        assertThat(data(call(HttpMethod.GET, "/api/company/" + id, null)).get("name").asText()).isEqualTo("新名称");
        JsonNode page = data(call(HttpMethod.POST, "/api/company/page", Map.of("code", code)));
        // The code is new to this run, so exactly one company matches.
        assertThat(page.get("total").asLong()).isEqualTo(1);

        data(call(HttpMethod.DELETE, "/api/company/" + id, null));
        // After the delete, the same query finds nothing.
        assertThat(data(call(HttpMethod.POST, "/api/company/page", Map.of("code", code))).get("total").asLong()).isZero();
    }

    @Test
    void unitTreeGrowsUnderItsRootAndKeepsTheFunctionalView() throws IOException {
        String rootCode = "root" + System.nanoTime();
        long rootId = createRoot(rootCode);
        long unitId = createUnit(rootId, rootCode, rootCode + "-a");
        // Creating a second unit with the same code under the same root is refused.
        assertThat(fail(call(HttpMethod.POST, "/api/orgUnit/createBusinessUnit", unitBody(rootId, rootCode, rootCode + "-a"))))
                .isTrue();

        JsonNode root = findTree(rootCode);
        assertThat(root.get("child").get(0).get("unitId").asLong()).isEqualTo(unitId);
        // The functional tree is named by the root code plus "-HR". Its top node is the root
        // itself, and the HR unit is its first child.
        JsonNode hrTree = data(call(HttpMethod.GET, "/api/organization/getFunctionOrgTree/" + rootCode + "-HR", null));
        assertThat(hrTree.get("unitId").asLong()).isEqualTo(rootId);
        assertThat(hrTree.get("child").get(0).get("unitId").asLong()).isEqualTo(unitId);

        // a root with children is not deleted; once they are, it is
        assertThat(fail(call(HttpMethod.DELETE, "/api/orgUnit/deleteRoot/" + rootId, null))).isTrue();
        // The ids travel as the JSON body of the DELETE.
        data(call(HttpMethod.DELETE, "/api/orgUnit/batchDelete", List.of(unitId)));
        data(call(HttpMethod.DELETE, "/api/orgUnit/deleteRoot/" + rootId, null));
    }

    @Test
    void dutiesAreFoundByTheirUnitAndCodeAndExported() throws IOException {
        String rootCode = "droot" + System.nanoTime();
        long unitId = createUnit(createRoot(rootCode), rootCode, rootCode + "-u");
        String dutyCode = rootCode + "-d";
        long dutyId = createDuty(dutyCode, unitId);
        assertThat(fail(call(HttpMethod.POST, "/api/duty", Map.of("code", dutyCode, "name", "重复")))).isTrue();

        // The duty is found both through its unit and through its code.
        assertThat(ids(data(call(HttpMethod.POST, "/api/duty/listByUnitIds", List.of(unitId))))).containsExactly(dutyId);
        assertThat(ids(data(call(HttpMethod.POST, "/api/duty/listByDutyCodes", List.of(dutyCode))))).containsExactly(dutyId);
        // The export is read as raw bytes with the default headers.
        byte[] export = rest.exchange("/api/duty/exportData", HttpMethod.GET, new HttpEntity<>(headers()), byte[].class).getBody();
        // headRowNumber(0) keeps the header as row 0. Each row comes back as a map from column
        // index to cell text.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(export)).sheet().headRowNumber(0).doReadSync();
        assertThat(rows.get(0).get(0)).isEqualTo("岗位编码");
        // Column 0 holds the duty code, column 2 the unit code and column 3 the status text.
        // Column 1 is not checked.
        assertThat(rows).anyMatch(row -> dutyCode.equals(row.get(0)) && (rootCode + "-u").equals(row.get(2)) && "启用".equals(row.get(3)));

        data(call(HttpMethod.POST, "/api/duty/disableDuty", List.of(dutyId)));
        // Once disabled, the duty is no longer returned by code.
        assertThat(data(call(HttpMethod.POST, "/api/duty/listByDutyCodes", List.of(dutyCode)))).isEmpty();
    }

    @Test
    void dutyImportCreatesTheRowsAndFailsTheBadOnes() throws Exception {
        String rootCode = "iroot" + System.nanoTime();
        createUnit(createRoot(rootCode), rootCode, rootCode + "-u");
        // The first two rows are the header and a row of 必填 markers. Data starts on the third row,
        // and its second data row names the unit "no-unit", which does not exist.
        JsonNode log = importData("/api/duty", List.of(List.of("岗位编码", "岗位名称", "关联组织单元编码", "状态"),
                List.of("必填", "必填", "必填", "必填"), List.of(rootCode + "-d", "导入岗位", rootCode + "-u", "启用"),
                List.of(rootCode + "-x", "坏岗位", "no-unit", "启用")));
        // One good row and one bad row make PART_SUCCESS, with exactly one failure.
        assertThat(log.get("importStatus").asText()).isEqualTo("PART_SUCCESS");
        assertThat(log.get("failedNum").asInt()).isEqualTo(1);
        // Of the two codes, only the good row's duty exists.
        assertThat(data(call(HttpMethod.POST, "/api/duty/listByDutyCodes", List.of(rootCode + "-d", rootCode + "-x")))).hasSize(1);
    }

    @Test
    void employeeIsPlacedInUnitAndDutyAndQueried() throws IOException {
        String rootCode = "eroot" + System.nanoTime();
        long rootId = createRoot(rootCode);
        long unitId = createUnit(rootId, rootCode, rootCode + "-u");
        // A second unit and a duty bound to it exist only to build the refused employee below.
        long otherUnitId = createUnit(rootId, rootCode, rootCode + "-o");
        long dutyId = createDuty(rootCode + "-d", unitId);
        long otherDutyId = createDuty(rootCode + "-od", otherUnitId);
        String code = rootCode + "-e";

        long id = data(call(HttpMethod.POST, "/api/employee", employeeBody(code, unitId, dutyId))).asLong();
        JsonNode full = data(call(HttpMethod.GET, "/api/employee/" + id + "/fullVo", null));
        assertThat(full.get("orgUnits").get(0).get("id").asLong()).isEqualTo(unitId);
        assertThat(full.get("duties").get(0).get("id").asLong()).isEqualTo(dutyId);
        assertThat(ids(data(call(HttpMethod.POST, "/api/employee/listByOrgUnitIds", List.of(unitId))))).containsExactly(id);
        assertThat(data(call(HttpMethod.POST, "/api/employee/page", Map.of("code", code))).get("total").asLong()).isEqualTo(1);

        // a duty of a unit the employee is not in is refused
        assertThat(fail(call(HttpMethod.POST, "/api/employee", employeeBody(code + "x", unitId, otherDutyId)))).isTrue();
    }

    @Test
    void loginEmployeeInfoIsTheLoginUsersEmployeeWithItsMainDuty() throws IOException {
        String rootCode = "lroot" + System.nanoTime();
        long unitId = createUnit(createRoot(rootCode), rootCode, rootCode + "-u");
        // The map from Map.of cannot be changed, so it is copied before userId is added.
        Map<String, Object> employee = new java.util.HashMap<>(employeeBody(rootCode + "-e", unitId, createDuty(rootCode + "-d", unitId)));
        employee.put("userId", System.nanoTime());
        long id = data(call(HttpMethod.POST, "/api/employee", employee)).asLong();
        HttpHeaders login = headers();
        // set replaces the 8101 user that headers() added, so the signed-in user is the new one.
        login.set("req.userId", employee.get("userId").toString());
        JsonNode info = data(rest.exchange("/api/employee/getLoginEmployeeInfo", HttpMethod.GET, new HttpEntity<>(login), String.class));
        // The main duty name is "d" because employeeBody names every duty link "d".
        assertThat(List.of(info.get("id").asLong(), info.get("code").asText(), info.get("status").asText(), info.get("mainDutyName").asText()))
                .containsExactly(id, rootCode + "-e", "ENABLED", "d");
    }

    @Test
    void dutyCodesAreReadInTheRequestTenantAndEmployeesImportedWithThem() throws Exception {
        String rootCode = "mroot" + System.nanoTime();
        String unitCode = rootCode + "-u";
        String dutyCode = rootCode + "-d";
        long dutyId = createDuty(dutyCode, createUnit(createRoot(rootCode), rootCode, unitCode));
        // another tenant holds a duty of the same code
        data(rest.exchange("/api/duty", HttpMethod.POST,
                new HttpEntity<>(Map.of("code", dutyCode, "name", dutyCode, "status", "ENABLED"), headers("7102")), String.class));
        // Only this tenant's duty is returned, not the duty of the same code held by tenant 7102.
        assertThat(ids(data(call(HttpMethod.POST, "/api/duty/listByDutyCodes", List.of(dutyCode))))).containsExactly(dutyId);

        String loginName = "imp" + System.nanoTime();
        data(call(HttpMethod.POST, "/api/user/createUser", Map.of("loginName", loginName, "name", loginName,
                "mobile", "139" + (10_000_000 + System.nanoTime() % 90_000_000))));
        // There are eleven columns. Columns 2 to 4 are left empty in both marker rows and in the
        // data rows.
        List<String> required = List.of("必填", "必填", "", "", "", "必填", "必填", "必填", "必填", "必填", "必填");
        // Both rows name the new user's login name. The second row names the duty "no-duty", which
        // does not exist.
        JsonNode log = importData("/api/employee", List.of(required, required,
                List.of(rootCode + "-e", "导入员工", "", "", "", unitCode, unitCode, dutyCode, dutyCode, loginName, "启用"),
                List.of(rootCode + "-x", "坏员工", "", "", "", unitCode, unitCode, "no-duty", "no-duty", loginName, "启用")));
        assertThat(log.get("importStatus").asText()).isEqualTo("PART_SUCCESS");
        assertThat(log.get("failedNum").asInt()).isEqualTo(1);
        // The only employee with the imported code is read from the page's datas list.
        long id = ids(data(call(HttpMethod.POST, "/api/employee/page", Map.of("code", rootCode + "-e"))).get("datas")).get(0);
        // The imported employee's duty is this tenant's duty, not the other tenant's duty of the
        // same code.
        assertThat(data(call(HttpMethod.GET, "/api/employee/" + id + "/fullVo", null)).get("duties").get(0).get("id").asLong())
                .isEqualTo(dutyId);
    }

    /**
     * Uploads the rows as an Excel file to the path's importData and answers the import log once it is done.
     */
    private JsonNode importData(String path, List<List<String>> rows) throws Exception {
        ByteArrayOutputStream excel = new ByteArrayOutputStream();
        // The rows are written into an in-memory xlsx sheet, with the header and marker rows
        // written as data.
        EasyExcelFactory.write(excel).sheet().doWrite(rows);
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // ByteArrayResource has no file name of its own. Overriding getFilename gives the
        // multipart part a filename, so it is sent as a file.
        form.add("file", new ByteArrayResource(excel.toByteArray()) {
            @Override
            public String getFilename() {
                return "import.xlsx";
            }
        });
        HttpHeaders headers = headers();
        // Replaces the JSON content type that headers() sets.
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The upload answers the id of the import log.
        long logId = data(rest.exchange(path + "/importData", HttpMethod.POST, new HttpEntity<>(form, headers), String.class)).asLong();

        JsonNode log = data(call(HttpMethod.GET, path + "/getImportLog/" + logId, null));
        // Polls at most 50 times, 200 ms apart, or about ten seconds. A log still IMPORTING after
        // that is returned as is, and the caller's status check then fails.
        for (int i = 0; i < 50 && "IMPORTING".equals(log.get("importStatus").asText()); i++) {
            Thread.sleep(200);
            log = data(call(HttpMethod.GET, path + "/getImportLog/" + logId, null));
        }
        return log;
    }

    private long createRoot(String code) throws IOException {
        data(call(HttpMethod.POST, "/api/orgUnit/batchCreateRootUnit", List.of(Map.of("code", code, "name", code))));
        // The root's id is found by its code among the business trees.
        return findTree(code).get("unitId").asLong();
    }

    private long createUnit(long rootId, String rootCode, String code) throws IOException {
        return data(call(HttpMethod.POST, "/api/orgUnit/createBusinessUnit", unitBody(rootId, rootCode, code))).asLong();
    }

    private long createDuty(String code, long unitId) throws IOException {
        return data(call(HttpMethod.POST, "/api/duty", Map.of("code", code, "name", code, "status", "ENABLED",
                "unitList", List.of(Map.of("id", unitId, "name", "u"))))).asLong();
    }

    /**
     * The unit sits directly under the root, with the root's code as its parent name.
     */
    private static Map<String, Object> unitBody(long rootId, String rootCode, String code) {
        return Map.of("parentId", rootId, "parentName", rootCode, "rootId", rootId, "code", code, "name", code,
                "functionTypes", List.of(HR));
    }

    private static Map<String, Object> employeeBody(String code, long unitId, long dutyId) {
        // Both the unit and the duty are marked primary, and the duty link is named "d".
        return Map.of("code", code, "name", code,
                "orgUnits", List.of(Map.of("id", unitId, "name", "u", "primaryFlag", true)),
                "duties", List.of(Map.of("id", dutyId, "name", "d", "primaryFlag", true)));
    }

    private JsonNode findTree(String code) throws IOException {
        for (JsonNode tree : data(call(HttpMethod.GET, "/api/orgUnit/getBusinessTrees", null))) {
            if (code.equals(tree.get("code").asText())) {
                return tree;
            }
        }
        // Raises an AssertionError, which fails the test, when no business tree has the code.
        throw new AssertionError("no tree " + code);
    }

    /**
     * Every element must have an id field, because get returns null otherwise and asLong then
     * throws.
     */
    private static List<Long> ids(JsonNode array) {
        List<Long> ids = new java.util.ArrayList<>();
        array.forEach(item -> ids.add(item.get("id").asLong()));
        return ids;
    }

    private ResponseEntity<String> call(HttpMethod method, String url, Object body) {
        // Every call goes out with the default tenant's headers.
        return rest.exchange(url, method, new HttpEntity<>(body, headers()), String.class);
    }

    private static HttpHeaders headers() {
        // Tenant 7101 is the default tenant, and the duty code test compares it against 7102.
        return headers("7101");
    }

    private static HttpHeaders headers(String tenantId) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("req.tenantId", tenantId);
        // All requests, whatever their tenant, are made as user 8101.
        headers.add("req.userId", "8101");
        headers.add("req.userName", "tester");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return headers;
    }

    private static boolean fail(ResponseEntity<String> answer) throws IOException {
        // True when the envelope's success is false. A body without a success field throws
        // instead.
        return !JSON.readTree(answer.getBody()).get("success").asBoolean();
    }

    private static JsonNode data(ResponseEntity<String> answer) throws IOException {
        JsonNode body = JSON.readTree(answer.getBody());
        // The whole body is the failure message, so a refused call shows the server's answer.
        assertThat(body.get("success").asBoolean()).as(answer.getBody()).isTrue();
        return body.get("data");
    }
}
