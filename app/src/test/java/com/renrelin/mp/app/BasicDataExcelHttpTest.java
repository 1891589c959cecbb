/*
 * Runs the Excel import and export endpoints end to end against the server started on a random
 * port. `template` downloads a sheet and reads every row, header rows included, into mutable
 * string lists. A test appends rows to those lists, and `upload` writes them back as an xlsx file
 * and posts it as a multipart file. The outcome is then read back through JSON endpoints or
 * straight from the database. Every request carries the `req.*` identity headers built by
 * `headers`, so each test's data sits under its own random tenant. Every JSON answer is unwrapped
 * by `ok`, which asserts the success flag, and area imports are polled with `await` because their
 * result appears later than the upload answer.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.excel.EasyExcelFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The basic-data centre's Excel jobs over HTTP: the area and channel-area templates and full
 * imports, and the entity metadata export read back by the metadata import.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class BasicDataExcelHttpTest {

    /**
     * Shared by the static `ok` and used only to parse answer bodies, so it needs no
     * configuration.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Drawn from 1,000,000 to 8,999,999, since the upper bound is exclusive. JUnit 5 builds a new
     * instance per test method by default, so each test gets its own tenant. The value is also
     * appended to names, which lets `await` recognise rows written by this run.
     */
    private final String tenant = String.valueOf(ThreadLocalRandom.current().nextLong(1_000_000, 9_000_000));

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void areaTemplateIsFilledAndImportedInFull() throws Exception {
        // With importType=ALL the first row of the template is the bare header, and the rows
        // appended below follow its two columns.
        List<List<String>> sheet = template("/api/area/template/download?importType=ALL");
        assertThat(sheet.get(0)).containsExactly("编码", "名称");
        // The test expects 110101 to end up under 1101 and 11. It also expects 9901, whose prefix
        // has no row in the sheet, to be left out of the import.
        sheet.add(List.of("11", "北京市"));
        sheet.add(List.of("1101", "市辖区"));
        sheet.add(List.of("110101", "东城区" + tenant));
        sheet.add(List.of("9901", "无上级"));
        ok(upload("/api/area/all/import", sheet));

        // The tenant suffix in the name proves that the row read back comes from this import, not
        // from an earlier run.
        JsonNode town = await("/api/area/getByCode/110101", tenant);
        assertThat(town.path("fullName").asText()).isEqualTo("中国|北京市|市辖区|东城区" + tenant);
        // A stored-nothing answer has `data` as JSON null, so `ok` returns a NullNode and `isNull`
        // is true. A missing `data` field would give a MissingNode and fail this check.
        assertThat(ok(call(HttpMethod.GET, "/api/area/getByCode/9901", null)).isNull()).isTrue();
    }

    @Test
    void areaUpdateImportAddsACodeRepeatedInOneBatchOnce() throws Exception {
        // Neither this delete nor the count below filters by tenant. The count of exactly one
        // therefore covers the whole table and depends on this cleanup.
        jdbcTemplate.update("delete from bd_area where code = ?", "97");
        // The UPDATE template has a third column naming the operation, so each row here carries
        // three cells.
        List<List<String>> sheet = template("/api/area/template/download?importType=UPDATE");
        sheet.add(List.of("97", "甲" + tenant, "新增"));
        sheet.add(List.of("97", "乙" + tenant, "新增"));
        ok(upload("/api/area/update/import", sheet));

        // Waiting for the first row's name, 甲, checks that the first of the repeated rows is the
        // one kept.
        await("/api/area/getByCode/97", "甲" + tenant);
        assertThat(jdbcTemplate.queryForObject("select count(*) from bd_area where code = ?", Integer.class, "97")).isOne();
    }

    @Test
    void channelAreaTemplateCarriesTheChannelAboveTheHeader() throws Exception {
        List<List<String>> sheet = template("/api/channel/area/template/download?importType=ALL");
        // In this template the column header is the third row, index 2. The two rows above it
        // carry the channel.
        assertThat(sheet.get(2)).startsWith("渠道行政区域编码");
        // the importer reads the channel code and name from column A
        assertThat(sheet.get(0)).containsExactly(null, "渠道编码");
        assertThat(sheet.get(1)).containsExactly(null, "渠道名称");
        String channel = "ch" + tenant;
        // Column A of the first two rows is empty in the download, so it is filled with the
        // channel code and name.
        sheet.get(0).set(0, channel);
        sheet.get(1).set(0, "测试渠道");
        sheet.add(List.of("11", "北京", "11", "北京市"));
        sheet.add(List.of("1101", "北京城区", "1101", "市辖区"));
        ok(upload("/api/channel/area/all/import", sheet));

        // The child name 北京城区 appears only once the 1101 row has been stored under the channel.
        JsonNode root = await("/api/channel/area/" + channel + "/childsByChannelCode", "北京城区");
        assertThat(root.toString()).contains("\"code\":\"1101\"", "中国|北京|北京城区");
        // The channel also has to be listed among the channel roots, which are read with an empty
        // POST body.
        assertThat(ok(call(HttpMethod.POST, "/api/channel/area/root/list", null)).toString()).contains("\"channelCode\":\"" + channel + "\"");
    }

    @Test
    void channelAreasKeepTheirCodesWithinTheirChannel() throws Exception {
        // Holds the id of the 1101 area created in each channel. Disabling one and reading the
        // other checks that both are separate rows.
        List<Long> ids = new ArrayList<>();
        for (String channel : List.of("ca" + tenant, "cb" + tenant)) {
            List<List<String>> sheet = template("/api/channel/area/template/download?importType=ALL");
            sheet.get(0).set(0, channel);
            sheet.get(1).set(0, channel);
            sheet.add(List.of("11", "北京", "11", "北京市"));
            ok(upload("/api/channel/area/all/import", sheet));
            // The first entry of `areaVos` is taken as the province 11 just imported, and it
            // becomes the parent of 1101 below.
            long province = await("/api/channel/area/" + channel + "/childsByChannelCode", "北京").path("areaVos").get(0).path("id").asLong();
            // the other channel's 1101 does not count
            ids.add(ok(call(HttpMethod.POST, "/api/channel/area", "{\"parentId\":" + province + ",\"name\":\"城区\",\"code\":\"1101\"}")).asLong());
        }
        // Only the first channel's 1101 is disabled. If both channels shared one row, the second
        // read would not say ENABLED.
        ok(call(HttpMethod.PUT, "/api/channel/area/disable/" + ids.get(0), null));
        assertThat(ok(call(HttpMethod.GET, "/api/channel/area/" + ids.get(1), null)).path("status").asText()).isEqualTo("ENABLED");
    }

    @Test
    void channelAreaUpdateImportChangesOnlyItsChannel() throws Exception {
        // Both channels get identical rows, so any change leaking across channels would show in
        // the second one.
        List<String> channels = List.of("ua" + tenant, "ub" + tenant);
        for (String channel : channels) {
            List<List<String>> sheet = template("/api/channel/area/template/download?importType=ALL");
            sheet.get(0).set(0, channel);
            sheet.get(1).set(0, channel);
            sheet.add(List.of("11", "北京", "11", "北京市"));
            sheet.add(List.of("1101", "城区", "1101", "市辖区"));
            sheet.add(List.of("12", "天津", "12", "天津市"));
            ok(upload("/api/channel/area/all/import", sheet));
            // Waiting for 天津, the last row, before the next channel starts means both full imports
            // are stored before the update import runs.
            await("/api/channel/area/" + channel + "/childsByChannelCode", "天津");
        }
        // The UPDATE import names only the first channel. It renames 1101, removes 12 and adds
        // 1102, with each row's operation in its fifth cell.
        List<List<String>> sheet = template("/api/channel/area/template/download?importType=UPDATE");
        sheet.get(0).set(0, channels.get(0));
        sheet.get(1).set(0, channels.get(0));
        sheet.add(List.of("1101", "新城区", "1101", "市辖区", "改名"));
        sheet.add(List.of("12", "天津", "12", "天津市", "撤销"));
        sheet.add(List.of("1102", "新区", "1102", "新区", "新增"));
        ok(upload("/api/channel/area/update/import", sheet));

        // Waiting for 新区 lets the import finish, and 新城区 then shows that the rename took effect in
        // the same channel.
        assertThat(await("/api/channel/area/" + channels.get(0) + "/childsByChannelCode", "新区").toString()).contains("新城区");
        // Matching `"城区"` with its quotes checks the exact old name. No text containing 新 may
        // appear in the untouched channel.
        assertThat(ok(call(HttpMethod.GET, "/api/channel/area/" + channels.get(1) + "/childsByChannelCode", null)).toString())
                .contains("\"城区\"", "天津").doesNotContain("新");
    }

    @Test
    void exportedEntityMetadataIsImportedBack() throws Exception {
        String centerCode = "xc" + tenant;
        // The centre is created with a single domain, whose id is read from the centre detail and
        // given to the entity.
        long centerId = ok(call(HttpMethod.POST, "/api/center/create", "{\"name\":\"" + centerCode + "\",\"code\":\"" + centerCode
                + "\",\"registerName\":\"demo-server\",\"dsPassword\":\"secret\",\"domainList\":[{\"code\":\"" + centerCode
                + "-d\",\"name\":\"" + centerCode + "-d\"}]}")).asLong();
        String entityCode = "xe" + tenant;
        long domainId = ok(call(HttpMethod.GET, "/api/center/detail/" + centerId, null)).path("domainList").get(0).path("id").asLong();
        // The entity has one field, title, and one disabled rule is added below. Together they
        // make up what the export writes and the import must restore.
        long id = ok(call(HttpMethod.POST, "/api/entity/", "{\"code\":\"" + entityCode + "\",\"name\":\"导出实体\",\"dataManageType\":\"SELF\","
                + "\"centerId\":" + centerId + ",\"centerCode\":\"" + centerCode + "\",\"centerName\":\"" + centerCode + "\",\"domainId\":" + domainId
                + ",\"domainCode\":\"" + centerCode + "-d\",\"domainName\":\"" + centerCode + "-d\",\"codeEnabled\":true,"
                + "\"realTableName\":\"t_" + entityCode + "\",\"fields\":[{\"code\":\"title\",\"name\":\"标题\",\"dataType\":\"String\","
                + "\"dataLength\":64,\"dataScale\":0,\"fieldDefineType\":\"NORMAL\"}]}")).asLong();
        ok(call(HttpMethod.PUT, "/api/entity/modifyEntityRule/" + id, "[{\"operateTag\":\"ADD\",\"code\":\"r1\",\"name\":\"规则\",\"entityCode\":\""
                + entityCode + "\",\"expression\":\"title != null\",\"errorMsg\":\"标题必填\",\"status\":\"DISABLED\"}]"));

        // The export answer is the raw workbook, so it is fetched as bytes with the JSON headers.
        byte[] export = rest.exchange("/api/entity/export", HttpMethod.POST, new HttpEntity<>("{\"ids\":[" + id + "]}", headers()), byte[].class)
                .getBody();
        // `headRowNumber(2)` skips the two heading rows. Each remaining row is a map from column
        // index to cell text.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(export)).sheet().headRowNumber(2).doReadSync();
        assertThat(rows).hasSize(1);
        // The single entity row carries the entity code in column 0 and the field code in column
        // 14.
        assertThat(rows.get(0)).containsEntry(0, entityCode).containsEntry(14, "title");

        // read back onto the stored entity, whose fields have no real column yet
        assertThat(ok(upload("/api/entity/import", export)).path("importStatus").asText()).isEqualTo("SUCCESS");
        // Once the entity is deleted, the second import of the same file has to recreate it rather
        // than update it.
        ok(call(HttpMethod.DELETE, "/api/entity/" + id, null));
        JsonNode result = ok(upload("/api/entity/import", export));
        assertThat(result.path("importStatus").asText()).as(result.toString()).isEqualTo("SUCCESS");

        // The entity is found again by code. Its id may differ from `id`, so the later calls use
        // the id from this page.
        JsonNode page = ok(call(HttpMethod.POST, "/api/entity/page", "{\"code\":\"" + entityCode + "\",\"current\":0,\"pageSize\":10}"));
        JsonNode entity = page.path("datas").get(0);
        assertThat(entity.path("codeEnabled").asBoolean()).isTrue();
        // The import must leave the arrangement flag off and restore the code flag that was set on
        // creation.
        assertThat(entity.path("arrangeEnabled").asBoolean()).isFalse();
        JsonNode edit = ok(call(HttpMethod.GET, "/api/entity/editView/" + entity.path("id").asLong(), null));
        assertThat(edit.path("fields").toString()).contains("\"code\":\"title\"");
        // the exported "更新" row of a rule that is no longer stored is added
        JsonNode rules = ok(call(HttpMethod.POST, "/api/ruleExpression/queryList", "{\"entityCode\":\"" + entityCode + "\"}"));
        // Exactly one rule must come back, and it must keep the DISABLED status from the export.
        assertThat(rules.findValuesAsText("status")).containsExactly("DISABLED");
    }

    @Test
    void rejectedEntityMetadataComesBackAsAnErrorFile() throws Exception {
        // Fifteen cells fill columns 0 to 14, the same width as an exported row. Column 0 holds an
        // entity code and column 2 a centre name that exists nowhere.
        List<String> row = new ArrayList<>(Collections.nCopies(15, "否"));
        row.set(0, "xe" + tenant);
        row.set(2, "无此中心" + tenant);
        // The two single-cell rows stand in the place of the export's two heading rows, so the
        // third row is read as data.
        String answer = upload("/api/entity/import", List.of(List.of("基本信息"), List.of("实体编码"), row));
        JsonNode result = ok(answer);
        assertThat(result.path("importStatus").asText()).isEqualTo("FAILED");
        // `as(answer)` prints the whole answer if the import gives no error file.
        assertThat(result.path("errorFileUrl").asText()).as(answer).isNotBlank();
    }

    private List<List<String>> template(String url) {
        byte[] bytes = rest.exchange(url, HttpMethod.GET, new HttpEntity<>(headers()), byte[].class).getBody();
        // `headRowNumber(0)` returns the heading rows as data too. Empty cells come back as null
        // entries, which is why the channel rows begin with null.
        List<Map<Integer, String>> rows = EasyExcelFactory.read(new ByteArrayInputStream(bytes)).sheet().headRowNumber(0).doReadSync();
        List<List<String>> sheet = new ArrayList<>();
        // Each row is copied into an ArrayList so that tests can call `set` on it, and the outer
        // list is one too so that rows can be added.
        rows.forEach(row -> sheet.add(new ArrayList<>(row.values())));
        return sheet;
    }

    private String upload(String url, List<List<String>> sheet) {
        ByteArrayOutputStream excel = new ByteArrayOutputStream();
        // Written without a head, so every list becomes one sheet row exactly as given, header
        // rows included.
        EasyExcelFactory.write(excel).sheet().doWrite(sheet);
        return upload(url, excel.toByteArray());
    }

    private String upload(String url, byte[] excel) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // A plain ByteArrayResource has no filename, and Spring then sends the part as a field
        // rather than as a file. Giving it a name makes the server see an uploaded file.
        form.add("file", new ByteArrayResource(excel) {
            @Override
            public String getFilename() {
                return "sheet.xlsx";
            }
        });
        HttpHeaders headers = headers();
        // Replaces the JSON content type set by `headers`. The form converter adds the multipart
        // boundary itself.
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return rest.exchange(url, HttpMethod.POST, new HttpEntity<>(form, headers), String.class).getBody();
    }

    /**
     * Area imports run on the import pool after the upload is answered, so this asks until the
     * answer holds the expected text.
     */
    private JsonNode await(String url, String expected) throws Exception {
        JsonNode data = ok(call(HttpMethod.GET, url, null));
        // Makes at most 51 requests with 50 pauses of 200 ms, so it waits about 10 seconds before
        // the assertion below reports the last answer.
        for (int i = 0; i < 50 && !data.toString().contains(expected); i++) {
            Thread.sleep(200);
            data = ok(call(HttpMethod.GET, url, null));
        }
        assertThat(data.toString()).contains(expected);
        return data;
    }

    private String call(HttpMethod method, String url, Object body) {
        // A null body gives an empty request. A String body is sent as the JSON text the tests
        // built by hand.
        return rest.exchange(url, method, new HttpEntity<>(body, headers()), String.class).getBody();
    }

    private HttpHeaders headers() {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // These three headers carry the caller's tenant and user. Every request except the
        // multipart uploads uses them unchanged.
        headers.set("req.tenantId", tenant);
        headers.set("req.userId", "7");
        headers.set("req.userName", "tester");
        return headers;
    }

    private static JsonNode ok(String answer) throws IOException {
        JsonNode body = JSON.readTree(answer);
        // A missing success field reads as false, so an error page also fails here, with the raw
        // answer in the message.
        assertThat(body.path("success").asBoolean()).as(answer).isTrue();
        return body.path("data");
    }
}
