package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * The user centre over HTTP: tenants, users, roles and their members, the page resource tree, app
 * templates, app instances and their menus. Every test works in a tenant of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserCentreHttpTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    @Test
    void tenantIsListedWhileEnabled() throws IOException {
        long tenantId = createTenant();
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/tenant/listEnabledTenant", null)))).contains(tenantId);

        data(call(tenantId, HttpMethod.PUT, "/api/tenant/" + tenantId + "/disable", Map.of("reason", "test")));
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/tenant/listEnabledTenant", null)))).doesNotContain(tenantId);
    }

    @Test
    void userIsCreatedModifiedAndQueriedInItsTenant() throws IOException {
        long tenantId = createTenant();
        String loginName = "u" + System.nanoTime();
        long userId = createUser(tenantId, loginName);

        data(call(tenantId, HttpMethod.PUT, "/api/user/" + userId,
                Map.of("name", "Renamed", "email", loginName + "@example.com", "status", "ENABLED")));
        JsonNode user = data(call(tenantId, HttpMethod.GET, "/api/user/" + userId, null));
        assertThat(user.get("loginName").asText()).isEqualTo(loginName);
        assertThat(user.get("name").asText()).isEqualTo("Renamed");

        assertThat(data(call(tenantId, HttpMethod.GET, "/api/user/getUserByLoginName?loginName=" + loginName, null))
                .get("id").asLong()).isEqualTo(userId);
        // A query that finds users also reads their certificates from the auth centre (039_ca), which
        // is not in the program yet; another tenant's query finds none and answers without it.
        JsonNode otherTenant = data(call(createTenant(), HttpMethod.POST, "/api/user/query",
                Map.of("loginName", loginName, "current", 0, "pageSize", 10)));
        assertThat(otherTenant.get("total").asLong()).isZero();

        ResponseEntity<String> duplicate = call(tenantId, HttpMethod.POST, "/api/user/createUser", Map.of("loginName", loginName));
        assertThat(JSON.readTree(duplicate.getBody()).get("success").asBoolean()).isFalse();

        data(call(tenantId, HttpMethod.PUT, "/api/user/" + userId + "/disable", Map.of("reason", "left")));
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/user/" + userId, null)).get("status").asText()).isEqualTo("DISABLED");
    }

    @Test
    void roleMemberMakesTheUserARoleUser() throws IOException {
        long tenantId = createTenant();
        long userId = createUser(tenantId, "r" + System.nanoTime());
        long roleId = data(call(tenantId, HttpMethod.POST, "/api/role",
                Map.of("codeName", "role" + System.nanoTime(), "name", "Auditor", "roleType", "normal"))).asLong();
        data(call(tenantId, HttpMethod.PUT, "/api/role/" + roleId + "/enable", null));

        data(call(tenantId, HttpMethod.POST, "/api/role/member",
                Map.of("roleId", roleId, "memberType", "USER", "memberEntityIds", List.of(userId))));

        JsonNode members = data(call(tenantId, HttpMethod.POST, "/api/role/member/queryUserMember",
                Map.of("roleId", roleId, "current", 0, "pageSize", 10)));
        assertThat(members.get("datas").get(0).get("userId").asLong()).isEqualTo(userId);
        JsonNode roleUsers = data(call(tenantId, HttpMethod.POST, "/api/role/" + roleId + "/users",
                Map.of("current", 0, "pageSize", 10)));
        assertThat(roleUsers.get("datas").get(0).get("id").asLong()).isEqualTo(userId);
    }

    @Test
    void childPageIsListedUnderItsParent() throws IOException {
        long tenantId = createTenant();
        long parent = createPage(tenantId, null);
        long child = createPage(tenantId, parent);
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/resource/page/tree/children/" + parent, null))))
                .containsExactly(child);
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/resource/page/tree/root", null)))).contains(parent)
                .doesNotContain(child);
    }

    @Test
    void appInstanceOfATemplateCarriesItsMenus() throws IOException {
        long tenantId = createTenant();
        long page = createPage(tenantId, null);
        long templateId = data(call(tenantId, HttpMethod.POST, "/api/appTemplate", Map.of("codeName", "tpl" + System.nanoTime(),
                "name", "Template", "status", "ENABLED", "selectedResources", List.of(page)))).asLong();
        long instanceId = data(call(tenantId, HttpMethod.POST, "/api/appInstance", Map.of("codeName", "app" + System.nanoTime(),
                "name", "Shop", "appTemplateId", templateId, "status", "ENABLED", "accessUrl", "/shop"))).asLong();
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/appInstance/" + instanceId, null)).get("name").asText())
                .isEqualTo("Shop");

        long menuId = data(call(tenantId, HttpMethod.POST, "/api/menu", Map.of("codeName", "menu" + System.nanoTime(),
                "name", "Orders", "appInstanceId", instanceId, "status", "ENABLED"))).asLong();
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/menu/tree/" + instanceId, null)))).containsExactly(menuId);
    }

    private long createTenant() throws IOException {
        String code = "t" + System.nanoTime() % 1_000_000_000_000L;
        return data(call(1L, HttpMethod.POST, "/api/tenant/createTenantWithAppInstance",
                Map.of("codeName", code, "name", code, "shortName", code))).get("id").asLong();
    }

    private long createUser(long tenantId, String loginName) throws IOException {
        return data(call(tenantId, HttpMethod.POST, "/api/user/createUser",
                Map.of("loginName", loginName, "name", "User " + loginName, "mobile", "138" + (10_000_000 + System.nanoTime() % 90_000_000)))).asLong();
    }

    private long createPage(long tenantId, Long parentId) throws IOException {
        Map<String, Object> body = new java.util.HashMap<>(Map.of("codeName", "page" + System.nanoTime(),
                "name", "Page", "status", "ENABLED", "accessPath", "/page"));
        if (parentId != null) {
            body.put("parentId", parentId);
        }
        return data(call(tenantId, HttpMethod.POST, "/api/resource/page", body)).asLong();
    }

    private static List<Long> ids(JsonNode array) {
        List<Long> ids = new java.util.ArrayList<>();
        array.forEach(node -> ids.add(node.get("id").asLong()));
        return ids;
    }

    private ResponseEntity<String> call(long tenantId, HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.add("req.tenantId", String.valueOf(tenantId));
        headers.add("req.userId", "8001");
        headers.add("req.userName", "tester");
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), String.class);
    }

    private static JsonNode data(ResponseEntity<String> answer) throws IOException {
        JsonNode result = JSON.readTree(answer.getBody());
        assertThat(result.get("success").asBoolean()).as(answer.getBody()).isTrue();
        return result.get("data");
    }
}
