package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bbc.i18n.infra.repository.redis.RedisSystemInfoI18nRepository;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * System-info translations over HTTP (/api/i18n/systemInfo): batch create (and its refresh of Redis), page, detail of one code, list by domain.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SystemInfoI18nHttpTest {

    private static final String DOMAIN = "m12-i18n-test";
    private static final String CODE = "m12.i18n.saved";

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private StringRedisTemplate redis;

    private final ObjectMapper json = new ObjectMapper();

    @Test
    void createsPagesDetailsAndListsTranslations() throws Exception {
        List<Map<String, String>> translations = List.of(
                Map.of("domain", DOMAIN, "code", CODE, "lang", "en", "value", "Saved"),
                Map.of("domain", DOMAIN, "code", CODE, "lang", "zh", "value", "已保存"),
                Map.of("domain", DOMAIN, "code", "m12.i18n.deleted", "lang", "en", "value", "Deleted"));
        redis.opsForHash().delete(RedisSystemInfoI18nRepository.CACHE_KEY, CODE + "en");
        // Sent twice: the same domain, code and language replaces the earlier text instead of adding a row.
        call(HttpMethod.POST, "/batchCreate", translations);
        assertThat(call(HttpMethod.POST, "/batchCreate", translations).path("success").asBoolean()).isTrue();
        // the refresh event, pushed on its listener's route, reloads the translations into Redis (read after the
        // second call: the suite's other spring contexts may take the event, and they see only committed rows)
        assertThat(redis.opsForHash().get(RedisSystemInfoI18nRepository.CACHE_KEY, CODE + "en")).isEqualTo("Saved");

        JsonNode page = call(HttpMethod.POST, "/page", Map.of("domain", DOMAIN, "lang", "en", "current", 0, "pageSize", 10)).path("data");
        assertThat(page.path("total").asLong()).isEqualTo(2);
        assertThat(page.path("datas").findValuesAsText("code")).containsExactly("m12.i18n.deleted", CODE);

        JsonNode detail = call(HttpMethod.GET, "/" + CODE + "/detail", null).path("data");
        assertThat(detail.findValuesAsText("lang")).containsExactly("en", "zh");
        assertThat(detail.findValuesAsText("value")).containsExactly("Saved", "已保存");

        JsonNode listed = call(HttpMethod.POST, "/list", List.of(DOMAIN)).path("data");
        assertThat(listed).hasSize(3);
        assertThat(call(HttpMethod.POST, "/list", List.of("m12-i18n-none")).path("data")).isEmpty();
    }

    private JsonNode call(HttpMethod method, String path, Object body) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", "1");
        headers.set("req.userId", "1");
        headers.set("req.userName", "admin");
        String answer = rest.exchange("/api/i18n/systemInfo" + path, method, new HttpEntity<>(body, headers), String.class).getBody();
        return json.readTree(answer);
    }
}
