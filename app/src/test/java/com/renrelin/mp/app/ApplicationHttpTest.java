package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Low-code applications of the basic-data centre (/api/application): one row per code and
 * version, developing until released.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationHttpTest {

    private final ObjectMapper objectMapper = new ObjectMapper();

    private final String code = "app" + ThreadLocalRandom.current().nextInt(100_000, 999_999);

    @Autowired
    private TestRestTemplate rest;

    private JsonNode call(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", "1");
        headers.set("req.userId", "7");
        headers.set("req.userName", "tester");
        String answer = rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonNode ok(HttpMethod method, String url, Object body) {
        JsonNode result = call(method, url, body);
        assertThat(result.path("success").asBoolean()).as(result.toString()).isTrue();
        return result.path("data");
    }

    private long create(String versionNo) {
        return ok(HttpMethod.POST, "/api/application/", "{\"code\":\"" + code + "\",\"name\":\"测试应用\",\"versionNo\":\""
                + versionNo + "\",\"type\":\"WEB\",\"backendPackageName\":\"com.demo\"}").path("id").asLong();
    }

    @Test
    void createsModifiesPagesAndDeletesAnApplication() {
        long id = create("1.0");
        JsonNode detail = ok(HttpMethod.GET, "/api/application/getDetailByCodeAndVersion?code=" + code + "&versionNo=1.0", null);
        assertThat(detail.path("id").asLong()).isEqualTo(id);
        assertThat(detail.path("status").asText()).isEqualTo("DEVELOPING");

        ok(HttpMethod.PUT, "/api/application/" + id, "{\"name\":\"改名应用\",\"type\":\"WEB\",\"description\":\"d\"}");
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
        ok(HttpMethod.POST, "/api/application/release?code=" + code, null);
        JsonNode copy = ok(HttpMethod.POST, "/api/application/createNewVersion",
                "{\"code\":\"" + code + "\",\"versionNo\":\"2.0\",\"sourceVersionNo\":\"1.0\",\"description\":\"第二版\"}");
        assertThat(copy.path("name").asText()).isEqualTo("测试应用");
        assertThat(copy.path("backendPackageName").asText()).isEqualTo("com.demo");
        assertThat(copy.path("status").asText()).isEqualTo("DEVELOPING");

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
        JsonNode refused = call(HttpMethod.POST, "/api/application/createNewVersion",
                "{\"code\":\"" + code + "\",\"versionNo\":\"1.0\",\"sourceVersionNo\":\"1.0\"}");
        assertThat(refused.path("success").asBoolean()).isFalse();
        assertThat(refused.path("errorCode").asText()).isEqualTo("00015001");
    }
}
