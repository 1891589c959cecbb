/*
 * Exercises the application endpoints over HTTP: create, update, page and delete; release, then
 * copy into a new version; refusal of a repeated version number; and zipped backend code
 * generation. Each test instance draws its own random code, which keeps each test's rows apart.
 * exchange sets the JSON and identity headers, call parses the answer, and ok also asserts success
 * and returns the data node.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Low-code applications of the basic-data centre (/api/application): one row per code and
 * version, developing until released.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationHttpTest {

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh code between
     * 100000 and 999998.
     */
    private final String code = "app" + ThreadLocalRandom.current().nextInt(100_000, 999_999);

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * The datasource credentials are read so the centre made in the generation test can point at
     * the same database server.
     */
    @Value("${spring.datasource.username}")
    private String dbUser;

    @Value("${spring.datasource.password}")
    private String dbPassword;

    /**
     * TestRestTemplate does not throw on error statuses, so this always returns the body.
     */
    private <T> T exchange(HttpMethod method, String url, Object body, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", "1");
        headers.set("req.userId", "7");
        headers.set("req.userName", "tester");
        return rest.exchange(url, method, new HttpEntity<>(body, headers), type).getBody();
    }

    /**
     * Wraps the checked IOException so that callers need not declare it.
     */
    private JsonNode call(HttpMethod method, String url, Object body) {
        String answer = exchange(method, url, body, String.class);
        try {
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Prints the whole answer if success is false. The returned data is a missing node rather than
     * null when absent, so chained path() calls never throw.
     */
    private JsonNode ok(HttpMethod method, String url, Object body) {
        JsonNode result = call(method, url, body);
        assertThat(result.path("success").asBoolean()).as(result.toString()).isTrue();
        return result.path("data");
    }

    /**
     * The body is a hand-built JSON string sent as is with the JSON content type; the new id is
     * read from data.id.
     */
    private long create(String versionNo) {
        return ok(HttpMethod.POST, "/api/application/", "{\"code\":\"" + code + "\",\"name\":\"测试应用\",\"versionNo\":\""
                + versionNo + "\",\"type\":\"WEB\",\"backendPackageName\":\"com.demo\"}").path("id").asLong();
    }

    @Test
    void createsModifiesPagesAndDeletesAnApplication() {
        long id = create("1.0");
        JsonNode detail = ok(HttpMethod.GET, "/api/application/getDetailByCodeAndVersion?code=" + code + "&versionNo=1.0", null);
        assertThat(detail.path("id").asLong()).isEqualTo(id);
        // A new application starts as DEVELOPING.
        assertThat(detail.path("status").asText()).isEqualTo("DEVELOPING");

        ok(HttpMethod.PUT, "/api/application/" + id, "{\"name\":\"改名应用\",\"type\":\"WEB\",\"description\":\"d\"}");
        // codeLike with the random code, plus the status filter, narrows the page to this single
        // row.
        JsonNode page = ok(HttpMethod.POST, "/api/application/pageQuery",
                "{\"current\":0,\"pageSize\":10,\"codeLike\":\"" + code + "\",\"status\":\"DEVELOPING\"}");
        assertThat(page.path("datas")).hasSize(1);
        assertThat(page.path("datas").get(0).path("name").asText()).isEqualTo("改名应用");

        ok(HttpMethod.DELETE, "/api/application/" + id, null);
        assertThat(call(HttpMethod.GET, "/api/application/" + id, null).path("success").asBoolean()).isFalse();
    }

    @Test
    void releasesAVersionAndCopiesItIntoANewOne() {
        create("1.0");
        // Release names only the code; at this point the code's only version is 1.0.
        ok(HttpMethod.POST, "/api/application/release?code=" + code, null);
        // The copy takes name and package from 1.0 but starts again as DEVELOPING.
        JsonNode copy = ok(HttpMethod.POST, "/api/application/createNewVersion",
                "{\"code\":\"" + code + "\",\"versionNo\":\"2.0\",\"sourceVersionNo\":\"1.0\",\"description\":\"第二版\"}");
        assertThat(copy.path("name").asText()).isEqualTo("测试应用");
        assertThat(copy.path("backendPackageName").asText()).isEqualTo("com.demo");
        assertThat(copy.path("status").asText()).isEqualTo("DEVELOPING");

        // Releasing by code again now reaches 2.0, which then shows as RELEASED with its
        // description and a release time.
        ok(HttpMethod.POST, "/api/application/release?code=" + code, null);
        JsonNode versions = ok(HttpMethod.POST, "/api/application/pageQueryVersion",
                "{\"current\":0,\"pageSize\":10,\"code\":\"" + code + "\",\"versionNo\":\"2.0\"}").path("datas");
        assertThat(versions).hasSize(1);
        assertThat(versions.get(0).path("status").asText()).isEqualTo("RELEASED");
        assertThat(versions.get(0).path("description").asText()).isEqualTo("第二版");
        assertThat(versions.get(0).hasNonNull("releaseTime")).isTrue();
    }

    @Test
    void refusesAVersionNumberTheCodeAlreadyHas() {
        create("1.0");
        ok(HttpMethod.POST, "/api/application/release?code=" + code, null);
        // Asking for version 1.0 again, even when copying from 1.0 itself, is refused in the body
        // with an error code.
        JsonNode refused = call(HttpMethod.POST, "/api/application/createNewVersion",
                "{\"code\":\"" + code + "\",\"versionNo\":\"1.0\",\"sourceVersionNo\":\"1.0\"}");
        assertThat(refused.path("success").asBoolean()).isFalse();
        assertThat(refused.path("errorCode").asText()).isEqualTo("00015001");
    }

    @Test
    void generatesTheBackendOfTheApplicationsReleasedEntities() throws Exception {
        long id = create("1.0");
        // The centre schema is the test database name plus _centre, on the same server. "if not
        // exists" lets later runs reuse it.
        String database = jdbcTemplate.queryForObject("select database()", String.class) + "_centre";
        jdbcTemplate.execute("create database if not exists " + database);
        String centerCode = "c" + code;
        long centerId = ok(HttpMethod.POST, "/api/center/create", "{\"name\":\"" + centerCode + "\",\"code\":\"" + centerCode
                + "\",\"registerName\":\"demo-server\",\"dsType\":\"MYSQL\",\"dsHost\":\"localhost\",\"dsPort\":3306,\"dsDatabase\":\""
                + database + "\",\"dsUsername\":\"" + dbUser + "\",\"dsPassword\":\"" + dbPassword + "\"}").asLong();
        // one entity of this application, one of another
        Map<String, Long> entities = new HashMap<>();
        // Each entity code is g plus the application code, so the two table names differ only by
        // the other prefix.
        for (String app : new String[]{code, "other" + code}) {
            entities.put(app, ok(HttpMethod.POST, "/api/entity/base", "{\"code\":\"g" + app + "\",\"name\":\"生成实体\",\"dataManageType\":\"SYSTEM\","
                    + "\"centerId\":" + centerId + ",\"applicationCode\":\"" + app + "\",\"applicationVersion\":\"1.0\"}").asLong());
            // A release needs the entity's current editVersion, which is read from its edit view
            // first.
            String editVersion = ok(HttpMethod.GET, "/api/entity/editView/" + entities.get(app), null).path("editVersion").asText();
            ok(HttpMethod.POST, "/api/entity/release/create", "{\"entityIds\":[" + entities.get(app) + "],\"editVersions\":[\""
                    + editVersion + "\"],\"version\":\"1.0\"}");
        }
        // the centre's tables are made in the background
        String tables = "select count(*) from information_schema.tables where table_schema = ? and table_name in (?, ?)";
        // Polls every 500 ms up to 60 times, about 30 seconds, until both tables exist. After that
        // it carries on and leaves the failure to the assertions.
        for (int i = 0; i < 60 && jdbcTemplate.queryForObject(tables, Long.class, database, "g" + code, "gother" + code) < 2; i++) {
            Thread.sleep(500);
        }

        Map<String, String> files = new HashMap<>();
        // The endpoint answers with the zip as raw bytes.
        byte[] zip = exchange(HttpMethod.GET, "/api/application/genCode/" + id, null, byte[].class);
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Each entry's content is stored as UTF-8 text under its entry path.
                files.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The folders are the application code, a -context module, the package com.demo, then the
        // entity's lower-case code. The class name is that code with a capital G.
        String entity = files.get(code + "/" + code + "-context/src/main/java/com/demo/domain/g" + code + "/entity/G" + code + ".java");
        assertThat(entity).as(files.keySet().toString()).contains("@Table(name = \"g" + code + "\")", "private Integer dataStatus;");
        // pom.xml takes the application's version, 1.0.
        assertThat(files.get(code + "/pom.xml")).contains("<version>1.0</version>");
        // No generated path mentions the other application's entity, so only this application's
        // released entities are generated.
        assertThat(files.keySet()).noneMatch(name -> name.contains("gother"));
    }
}
