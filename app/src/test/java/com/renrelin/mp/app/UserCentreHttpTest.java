/*
 * Drives the user-centre REST API end to end through a TestRestTemplate aimed at the application
 * started on a random port, one scenario per test. Most tests first create a fresh tenant with
 * createTenant, which posts as platform tenant 1, and then send every request with that tenant's
 * headers. Requests pass through call, which adds the JSON content type to the headers from
 * headers. Answers pass through data, which fails the test unless the response envelope's success
 * flag is true and then returns its data node. Excel files travel through export and upload and
 * are read back with Apache POI through cells, or with EasyExcel through rows.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.alibaba.excel.EasyExcel;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.bc.common.utils.JUnitUtils;
import com.renrelin.mp.ca.auth.AuthType;
import com.renrelin.mp.ca.auth.CeritificateApi;
import com.renrelin.mp.ca.auth.dto.AccountAuthDto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * The user centre over HTTP: tenants with their admins and copies, users, roles with their members and
 * mutex groups, role handover, the role menu config tree, the API codes of the logged-in user, the page resource tree, app templates,
 * app instances and their menus, Excel export and import. Every test works in a tenant of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UserCentreHttpTest {

    /**
     * One Jackson mapper shared by the static data helper and by tests that read a refused
     * answer's body themselves.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Rooted at the random server port, so relative URLs such as /api/user reach this application.
     */
    @Autowired
    private TestRestTemplate rest;

    /**
     * Holds the statically configured service instances the application resolves by name; the
     * before-each hook rewrites their port.
     */
    @Autowired
    private SimpleDiscoveryProperties discovery;

    /**
     * Used once, to get a real login token through account authentication.
     */
    @Autowired
    private CeritificateApi ceritificateApi;

    /**
     * The port the server actually bound, known only once the context has started.
     */
    @LocalServerPort
    private int port;

    /**
     * The program finds itself (entity metadata for the ext fields) as mp-server on server.port, which is 0 in a test.
     */
    @BeforeEach
    void findThisProgramOnItsPort() {
        // Requires an mp-server entry in the discovery configuration, because a missing key gives
        // null and forEach then throws. Setting the same port again is harmless, so repeating this
        // before every test costs nothing.
        discovery.getInstances().get("mp-server").forEach(instance -> instance.setPort(port));
    }

    @Test
    void tenantIsListedWhileEnabled() throws IOException {
        long tenantId = createTenant();
        // Uses contains, not containsExactly, because tenants created by other tests are enabled
        // as well.
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/tenant/listEnabledTenant", null)))).contains(tenantId);

        // The result of data is ignored; the call is wrapped in data only for its success
        // assertion.
        data(call(tenantId, HttpMethod.PUT, "/api/tenant/" + tenantId + "/disable", Map.of("reason", "test")));
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/tenant/listEnabledTenant", null)))).doesNotContain(tenantId);
    }

    @Test
    void copiedTenantIsInitialisedByTheCopyJobs() throws Exception {
        long sourceId = createTenant();
        // nanoTime modulo 10^12 keeps at most 12 digits, so the code has at most 13 characters.
        // For example, 98765432101234567 becomes c432101234567.
        String code = "c" + System.nanoTime() % 1_000_000_000_000L;
        // The copy is requested as platform tenant 1, and its id is read from the returned record.
        long copyId = data(call(1L, HttpMethod.POST, "/api/tenant/copyTenant",
                Map.of("sourceTenantId", sourceId, "codeName", code, "name", code))).get("id").asLong();
        String status = "INIT";
        // Polls at most 50 times, 200 ms apart, so about 10 seconds. The loop stops early on any
        // status other than INIT, and that last status is what gets asserted.
        for (int i = 0; i < 50 && "INIT".equals(status); i++) {
            Thread.sleep(200);
            status = data(call(1L, HttpMethod.GET, "/api/tenant/" + copyId, null)).get("status").asText();
        }
        // the platform sees the copy's init jobs, which are the copy tenant's rows
        JsonNode jobs = data(call(1L, HttpMethod.GET, "/api/tenant/listTenantInitJob/" + copyId, null));
        // An empty job list means no copy jobs were created at all, which is reported before the
        // status check.
        assertThat(jobs).isNotEmpty();
        // The job list is the assertion description, so a copy stuck in INIT shows the state of
        // each job.
        assertThat(status).as(jobs.toString()).isEqualTo("ENABLED");
    }

    @Test
    void userIsCreatedModifiedAndQueriedInItsTenant() throws IOException {
        long tenantId = createTenant();
        // The nanoTime suffix keeps login names distinct between tests that share the database.
        String loginName = "u" + System.nanoTime();
        long userId = createUser(tenantId, loginName);

        // The update body leaves out loginName, and the read that follows checks that the login
        // name is kept while the name changes.
        data(call(tenantId, HttpMethod.PUT, "/api/user/" + userId,
                Map.of("name", "Renamed", "email", loginName + "@example.com", "status", "ENABLED")));
        JsonNode user = data(call(tenantId, HttpMethod.GET, "/api/user/" + userId, null));
        assertThat(user.get("loginName").asText()).isEqualTo(loginName);
        assertThat(user.get("name").asText()).isEqualTo("Renamed");

        // A lookup by login name within the tenant must resolve to the same id that creation
        // returned.
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/user/getUserByLoginName?loginName=" + loginName, null))
                .get("id").asLong()).isEqualTo(userId);
        // A query that finds users also reads their certificates from the auth centre (039_ca), which
        // is not in the program yet; another tenant's query finds none and answers without it.
        JsonNode otherTenant = data(call(createTenant(), HttpMethod.POST, "/api/user/query",
                Map.of("loginName", loginName, "current", 0, "pageSize", 10)));
        // The query runs in a freshly created tenant, so a zero total shows the search does not
        // reach into the first tenant's users.
        assertThat(otherTenant.get("total").asLong()).isZero();

        // The same login name in the same tenant must be refused with success false. data is not
        // used here, since it would fail on that refusal.
        ResponseEntity<String> duplicate = call(tenantId, HttpMethod.POST, "/api/user/createUser", Map.of("loginName", loginName));
        assertThat(JSON.readTree(duplicate.getBody()).get("success").asBoolean()).isFalse();

        // Disabling takes a reason body; the next read must show the status DISABLED.
        data(call(tenantId, HttpMethod.PUT, "/api/user/" + userId + "/disable", Map.of("reason", "left")));
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/user/" + userId, null)).get("status").asText()).isEqualTo("DISABLED");
    }

    @Test
    void roleMemberMakesTheUserARoleUser() throws IOException {
        long tenantId = createTenant();
        long userId = createUser(tenantId, "r" + System.nanoTime());
        // roleWithMember creates the role, enables it and adds the user as a USER member.
        long roleId = roleWithMember(tenantId, userId, "Auditor");

        // Two views of one membership: queryUserMember pages member rows by roleId, and /users
        // pages user records. The single member must come first in both.
        JsonNode members = data(call(tenantId, HttpMethod.POST, "/api/role/member/queryUserMember",
                Map.of("roleId", roleId, "current", 0, "pageSize", 10)));
        assertThat(members.get("datas").get(0).get("userId").asLong()).isEqualTo(userId);
        JsonNode roleUsers = data(call(tenantId, HttpMethod.POST, "/api/role/" + roleId + "/users",
                Map.of("current", 0, "pageSize", 10)));
        assertThat(roleUsers.get("datas").get(0).get("id").asLong()).isEqualTo(userId);
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void roleCreationSendsItsAuditLogToTheLogCentre(CapturedOutput output) throws IOException {
        long tenantId = createTenant();
        String codeName = "audited" + System.nanoTime();
        // the audit aspect keeps its logs to itself when it sees JUnit on the stack
        ReflectionTestUtils.setField(JUnitUtils.class, "isRunningTest", false);
        // The flag goes back to null in finally, whatever the request outcome, so the override
        // does not leak into later tests that share JUnitUtils' static state.
        try {
            data(call(tenantId, HttpMethod.POST, "/api/role", Map.of("codeName", codeName, "name", "Audited", "roleType", "normal")));
        } finally {
            ReflectionTestUtils.setField(JUnitUtils.class, "isRunningTest", null);
        }
        // Only captured stdout lines with the log-receipt marker are kept. One of them must
        // contain this test's unique role code, which ties the log to this request.
        assertThat(output.getOut().lines().filter(line -> line.contains("log centre stand-in received log"))).anyMatch(line -> line.contains(codeName));
    }

    @Test
    void handedOverRoleKeepsItsWindowAndIsTheHoldersAtLogin() throws IOException {
        long tenantId = createTenant();
        long userId = createUser(tenantId, "h" + System.nanoTime());
        // The role is created and enabled directly, not through roleWithMember, so the user's only
        // link to it comes from the handovers.
        long roleId = data(call(tenantId, HttpMethod.POST, "/api/role", Map.of("codeName", "role" + System.nanoTime(), "name", "Cashier", "roleType", "normal"))).asLong();
        data(call(tenantId, HttpMethod.PUT, "/api/role/" + roleId + "/enable", null));
        // The same login body is sent before and after the second handover, so the two answers
        // differ only in the membership state.
        Map<String, Object> login = Map.of("userId", userId, "tenantId", tenantId, "singleRoleMode", true);
        // an expired window gives no role; a later handover overlapping it widens the member, and the user holds the role again
        data(call(tenantId, HttpMethod.POST, "/api/role/member/handoverUserRole",
                List.of(Map.of("userId", userId, "roleId", roleId, "startTime", "2020-01-01T00:00:00Z", "endTime", "2020-12-31T00:00:00Z"))));
        // The first window lies wholly in the past, so login returns an empty roles array.
        assertThat(data(call(tenantId, HttpMethod.POST, "/api/user/userIdLogin", login)).get("roles")).isEmpty();
        // The second window starts inside the first and ends far in the future.
        data(call(tenantId, HttpMethod.POST, "/api/role/member/handoverUserRole",
                List.of(Map.of("userId", userId, "roleId", roleId, "startTime", "2020-06-01T00:00:00Z", "endTime", "2099-12-31T00:00:00Z"))));
        JsonNode member = data(call(tenantId, HttpMethod.POST, "/api/role/member/queryUserMember",
                Map.of("roleId", roleId, "current", 0, "pageSize", 10))).get("datas").get(0);
        // The single member row spans from the first window's start to the second window's end, so
        // the overlapping handover widened the existing row. Times come back at millisecond
        // precision with a +00:00 offset.
        assertThat(List.of(member.get("startTime").asText(), member.get("endTime").asText()))
                .containsExactly("2020-01-01T00:00:00.000+00:00", "2099-12-31T00:00:00.000+00:00");
        // With the widened window current, login must list exactly this role.
        assertThat(ids(data(call(tenantId, HttpMethod.POST, "/api/user/userIdLogin", login)).get("roles"))).containsExactly(roleId);
    }

    @Test
    void rolesOfOneRoleMutexGroupAreInactiveForTheirUser() throws IOException {
        long tenantId = createTenant();
        long userId = createUser(tenantId, "m" + System.nanoTime());
        // The user is an enabled member of both roles before they are grouped.
        List<Long> roles = List.of(roleWithMember(tenantId, userId, "A"), roleWithMember(tenantId, userId, "B"));
        // mutexLevel ROLE makes the listed role ids mutually exclusive.
        data(call(tenantId, HttpMethod.POST, "/api/mutexGroup",
                Map.of("codeName", "mg" + System.nanoTime(), "name", "AB", "mutexLevel", "ROLE", "entityIds", roles)));
        // headers returns a new object on each call, so adding req.appInstanceId here changes only
        // this request.
        HttpHeaders inApp = headers(tenantId);
        inApp.add("req.appInstanceId", "1");
        // Both of the user's roles must be INACTIVE, in the order the list returns them.
        assertThat(data(call(inApp, HttpMethod.POST, "/api/user/" + userId + "/role/list", Map.of())))
                .extracting(role -> role.get("activeStatus").asText()).containsExactly("INACTIVE", "INACTIVE");
    }

    @Test
    void userRoleExportPutsTheRoleUnderItsHeader() throws IOException {
        long tenantId = createTenant();
        String loginName = "p" + System.nanoTime();
        roleWithMember(tenantId, createUser(tenantId, loginName), "Auditor");
        // export posts the filter as JSON and returns the raw workbook bytes, and Apache POI reads
        // sheet 0.
        Sheet sheet = new XSSFWorkbook(new ByteArrayInputStream(export(tenantId, "/api/user/exportUserRole",
                Map.of("loginName", loginName)))).getSheetAt(0);
        // cells skips cells that do not exist, so get(4) is the fifth existing header cell. This
        // matches column index 4 only while the first five header cells are all present.
        assertThat(cells(sheet.getRow(0)).get(4)).isEqualTo("用户已分配角色");
        // The first data row's column-4 value must be the role name given to roleWithMember.
        assertThat(new DataFormatter().formatCellValue(sheet.getRow(1).getCell(4))).isEqualTo("Auditor");
    }

    @Test
    void newTenantAdminIsListedAndSeesTheTenantApp() throws IOException {
        // a new tenant's first app instance comes from template mct-001 (mp.user.tenant-init.app-template-code);
        // made by the first run, refused as a duplicate by later ones
        call(1L, HttpMethod.POST, "/api/appTemplate", Map.of("codeName", "mct-001", "name", "Template", "status", "ENABLED"));
        // The tenant code is cut to at most 12 digits after t, as in createTenant. The admin login
        // uses the full nanoTime.
        String code = "t" + System.nanoTime() % 1_000_000_000_000L, loginName = "a" + System.nanoTime();
        // The tenant is created together with one admin user through adminCreateDto. The answer
        // carries both the tenant id and the createdAdmins list.
        JsonNode tenant = data(call(1L, HttpMethod.POST, "/api/tenant", Map.of("codeName", code, "name", code, "shortName", code,
                "adminCreateDto", Map.of("users", List.of(Map.of("loginName", loginName))))));
        // Admins are queried as platform tenant 1, passing the new tenant's id in the body.
        JsonNode admins = data(call(1L, HttpMethod.POST, "/api/tenant/admin/query",
                Map.of("tenantId", tenant.get("id").asLong(), "current", 0, "pageSize", 10)));
        assertThat(admins.get("datas").get(0).get("loginName").asText()).isEqualTo(loginName);

        // This request acts as the created admin: the tenant header is the new tenant's, and set
        // replaces the default req.userId with the admin's id.
        HttpHeaders admin = headers(tenant.get("id").asLong());
        admin.set("req.userId", tenant.get("createdAdmins").get(0).get("id").asText());
        // listMy answers for the requesting user, so a non-empty result shows the admin sees the
        // app instance the tenant was given.
        assertThat(data(call(admin, HttpMethod.GET, "/api/appInstance/listMy", null))).isNotEmpty();
    }

    @Test
    void defaultResourceMenuConfigUpdatesThePages() throws IOException {
        // Loads the default resource and menu configuration as tenant 1.
        data(call(1L, HttpMethod.POST, "/api/resourceMenuLaunch/updateFromConfigFile", null));
        // The expected page name is matched with its quotes, so it must be a whole JSON string
        // value, not part of a longer name.
        assertThat(data(call(1L, HttpMethod.GET, "/api/resource/page/tree/root", null)).toString()).contains("\"首页\"");
    }

    @Test
    void menuKeepsItsEditedTextsAndShowsItsNameInTheRequestLanguage() throws IOException {
        long tenantId = createTenant();
        // A null menu code gives an instance with no menu, so the menu created next is the tree's
        // only node.
        long instanceId = appInstanceWithMenu(tenantId, "app" + System.nanoTime(), null);
        // i18nList holds the name column's text per language; the name field itself is the en_US
        // text.
        long menuId = data(call(tenantId, HttpMethod.POST, "/api/menu", Map.of("codeName", "menu" + System.nanoTime(), "name", "Orders",
                "appInstanceId", instanceId, "status", "ENABLED", "i18nList", List.of(Map.of("columnName", "name",
                        "values", List.of(Map.of("lang", "en_US", "value", "Orders"), Map.of("lang", "zh_CN", "value", "订单"))))))).asLong();
        // With req.lang zh_CN, the first config-tree node must show the zh_CN translation instead
        // of the name field.
        HttpHeaders zh = headers(tenantId);
        zh.add("req.lang", "zh_CN");
        assertThat(data(call(zh, HttpMethod.GET, "/api/role/roleMenuConfigTree/" + instanceId, null)).get(0).get("name").asText())
                .isEqualTo("订单");

        // The update sends name again along with the four extra fields. The read-back compares
        // each one, and menuTags is compared as its JSON array text.
        data(call(tenantId, HttpMethod.PUT, "/api/menu/" + menuId, Map.of("name", "Orders", "helpText", "help",
                "noticeText", "notice", "thumbnail", "/t.png", "menuTags", List.of("new"))));
        JsonNode menu = data(call(tenantId, HttpMethod.GET, "/api/menu/" + menuId, null));
        assertThat(List.of(menu.get("helpText").asText(), menu.get("noticeText").asText(), menu.get("thumbnail").asText(),
                menu.get("menuTags").toString())).containsExactly("help", "notice", "/t.png", "[\"new\"]");
    }

    @Test
    void roleMenuConfigTreeTicksTheRolesPagesAndElements() throws IOException {
        long tenantId = createTenant();
        // A null parent makes the page a root page.
        long page = createPage(tenantId, null);
        List<Long> elements = new ArrayList<>();
        for (String name : List.of("Approve", "Export")) {
            // Each element is tied to the page through pageResourceId and gets a unique code.
            elements.add(data(call(tenantId, HttpMethod.POST, "/api/resource/pageElement", Map.of("codeName", "el" + System.nanoTime(),
                    "name", name, "status", "ENABLED", "pageResourceId", page))).asLong());
        }
        // The instance's template holds the page and both elements, and its init builds a menu for
        // the page.
        long instanceId = appInstanceWithPage(tenantId, page, elements);
        // The first tree node is the page's menu. Below it, the page node's first child groups the
        // action elements and its second child groups the view elements, and the steps that follow
        // rely on that order.
        JsonNode menu = data(call(tenantId, HttpMethod.GET, "/api/role/roleMenuConfigTree/" + instanceId, null)).get(0);
        JsonNode pageNode = menu.get("children").get(0), actions = pageNode.get("children").get(0).get("children"),
                views = pageNode.get("children").get(1).get("children");
        long roleId = data(call(tenantId, HttpMethod.POST, "/api/role", Map.of("codeName", "role" + System.nanoTime(), "name", "Clerk", "roleType", "normal"))).asLong();
        // Five nodes are sent: the menu, the page, the Approve action, and both views.
        data(call(tenantId, HttpMethod.POST, "/api/role/bindAppInstance", Map.of("roleId", roleId, "appInstanceId", instanceId,
                "selectedMenuItems", selected(menu, pageNode, actions.get(0), views.get(0), views.get(1)))));

        // findParents collects every node with a selected field, at any depth. Only the nodes
        // marked true are kept, each rendered as its type and name.
        List<String> ticked = data(call(tenantId, HttpMethod.GET, "/api/role/roleMenuConfigTreeForRole/" + roleId + "/" + instanceId, null))
                .findParents("selected").stream().filter(node -> node.get("selected").asBoolean())
                .map(node -> node.get("type").asText() + " " + node.get("name").asText()).collect(Collectors.toList());
        // The two virtual group nodes come back ticked although they were not sent, so five saved
        // items give seven entries. The menu shows the page's name.
        assertThat(ticked).containsExactlyInAnyOrder("MENU Page", "PAGE Page", "VIRTUAL 可操作全选", "ELEMENT_ACTION Approve",
                "VIRTUAL 可见全选", "ELEMENT_VIEW Approve", "ELEMENT_VIEW Export");
    }

    @Test
    void loginUserApiCodesAreTheCodesOfTheApisOnItsPages() throws IOException {
        long tenantId = createTenant();
        long page = createPage(tenantId, null);
        // A unique service name keeps these API codes apart from those of other tests.
        String service = "svc" + System.nanoTime();
        List<Long> apis = new ArrayList<>();
        for (String method : List.of("GET", "POST")) {
            // The two API records share path and service and differ only by method, so they give
            // two distinct codes.
            apis.add(data(call(tenantId, HttpMethod.POST, "/api/apiDatasource", Map.of("name", method, "method", method, "path", "/orders",
                    "service", service))).asLong());
        }
        // Both APIs are bound to the page, which is the only route from a role to them here.
        data(call(tenantId, HttpMethod.POST, "/api/resource/bindPageApi", Map.of("resourceId", page, "apiIds", apis)));
        long instanceId = appInstanceWithPage(tenantId, page, List.of());
        JsonNode menu = data(call(tenantId, HttpMethod.GET, "/api/role/roleMenuConfigTree/" + instanceId, null)).get(0);
        String loginName = "k" + System.nanoTime();
        long userId = createUser(tenantId, loginName);
        long roleId = roleWithMember(tenantId, userId, "Clerk");
        // The role gets only the menu and its page node, and no elements.
        data(call(tenantId, HttpMethod.POST, "/api/role/bindAppInstance", Map.of("roleId", roleId, "appInstanceId", instanceId,
                "selectedMenuItems", selected(menu, menu.get("children").get(0)))));

        // A password is set first so that account authentication can issue a token for this user.
        data(call(tenantId, HttpMethod.PUT, "/api/user/updatePassword/" + userId, Map.of("newPassword", "Secret#2024")));
        AccountAuthDto account = new AccountAuthDto();
        account.setAuthType(AuthType.ACCOUNT);
        account.setTenantId(tenantId);
        account.setUserName(loginName);
        account.setPassWord("Secret#2024");
        HttpHeaders user = headers(tenantId);
        user.set("req.userId", String.valueOf(userId));
        // The token from the auth API goes into the token header, together with this user's
        // req.userId.
        user.add("token", ceritificateApi.accountAuth(account).getToken().getToken());
        // Each code joins service, HTTP method and path with colons, for example
        // svc123:GET:/orders when the service is svc123.
        assertThat(data(call(user, HttpMethod.GET, "/api/user/getLoginUserApiCodes", null))).extracting(JsonNode::asText)
                .containsExactlyInAnyOrder(service + ":GET:/orders", service + ":POST:/orders");
    }

    @Test
    void childPageIsListedUnderItsParent() throws IOException {
        long tenantId = createTenant();
        long parent = createPage(tenantId, null);
        // Passing the parent id makes this a child page.
        long child = createPage(tenantId, parent);
        // The children listing of the parent must hold exactly the child.
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/resource/page/tree/children/" + parent, null))))
                .containsExactly(child);
        // The root listing must hold the parent but not its child.
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/resource/page/tree/root", null)))).contains(parent)
                .doesNotContain(child);
    }

    @Test
    void reportPageIsShownWithoutAReportCentre() throws IOException {
        long tenantId = createTenant();
        // A REPORT page stores the given reportPageId.
        long page = data(call(tenantId, HttpMethod.POST, "/api/resource/page", Map.of("codeName", "report" + System.nanoTime(),
                "name", "Report", "status", "ENABLED", "accessPath", "/report", "pageType", "REPORT", "reportPageId", "panel-1"))).asLong();
        JsonNode detail = data(call(tenantId, HttpMethod.GET, "/api/resource/page/" + page, null));
        assertThat(detail.get("reportPageId").asText()).isEqualTo("panel-1");
        // asText(null) gives null both when reportPageName is missing and when it is JSON null.
        // Either way, detail answers without a report name.
        assertThat(detail.path("reportPageName").asText(null)).isNull();
    }

    @Test
    void appInstanceOfATemplateCarriesItsMenus() throws IOException {
        long tenantId = createTenant();
        long page = createPage(tenantId, null);
        // The page is listed in the template's selectedResources.
        long templateId = data(call(tenantId, HttpMethod.POST, "/api/appTemplate", Map.of("codeName", "tpl" + System.nanoTime(),
                "name", "Template", "status", "ENABLED", "selectedResources", List.of(page)))).asLong();
        // The instance is created from that template with its own unique code.
        long instanceId = data(call(tenantId, HttpMethod.POST, "/api/appInstance", Map.of("codeName", "app" + System.nanoTime(),
                "name", "Shop", "appTemplateId", templateId, "status", "ENABLED", "accessUrl", "/shop"))).asLong();
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/appInstance/" + instanceId, null)).get("name").asText())
                .isEqualTo("Shop");

        // The menu is added by hand to the instance.
        long menuId = data(call(tenantId, HttpMethod.POST, "/api/menu", Map.of("codeName", "menu" + System.nanoTime(),
                "name", "Orders", "appInstanceId", instanceId, "status", "ENABLED"))).asLong();
        // The menu tree must hold exactly the created menu.
        assertThat(ids(data(call(tenantId, HttpMethod.GET, "/api/menu/tree/" + instanceId, null)))).containsExactly(menuId);
    }

    @Test
    void pageResourceTemplateFilledInImportsAPage() throws IOException {
        long tenantId = createTenant();
        // The template download is a GET with the tenant headers only, because no body or content
        // type is needed.
        byte[] template = rest.exchange("/api/resource/pageResourceImportTemplate/download", HttpMethod.GET,
                new HttpEntity<>(headers(tenantId)), byte[].class).getBody();
        String code = "imported" + System.nanoTime();
        ByteArrayOutputStream filled = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            // Row 1 is the first data row, just under the template's header row.
            Row row = workbook.getSheetAt(0).createRow(1);
            // Six cells in template column order: the first and last are left empty, the next two
            // carry the unique code, then PAGE and an access path.
            String[] cells = {"", code, code, "PAGE", "/imported", ""};
            for (int i = 0; i < cells.length; i++) {
                row.createCell(i).setCellValue(cells[i]);
            }
            // The workbook is written out inside the try, before closing releases it.
            workbook.write(filled);
        }
        // Exactly one imported row must be counted as successful.
        assertThat(data(upload(tenantId, "/api/resource/pageResourceImport", filled.toByteArray())).get("successRowCount").asInt()).isEqualTo(1);
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/resource/page/tree/root", null)).toString()).contains(code);
    }

    @Test
    void roleExportedFromOneTenantImportsIntoAnother() throws IOException {
        // The same app and menu codes are built again in the target tenant, so the exported rows
        // have something to match there.
        String app = "app" + System.nanoTime(), menu = "menu" + System.nanoTime(), role = "role" + System.nanoTime();
        long source = createTenant();
        long instance = appInstanceWithMenu(source, app, menu);
        // The source instance's tree holds the one menu that appInstanceWithMenu created.
        long menuId = ids(data(call(source, HttpMethod.GET, "/api/menu/tree/" + instance, null))).get(0);
        // The menu's default resource is the external-link resource created with it.
        long resourceId = data(call(source, HttpMethod.GET, "/api/menu/" + menuId, null)).get("defaultResourceId").asLong();
        long roleId = data(call(source, HttpMethod.POST, "/api/role", Map.of("codeName", role, "name", "Migrated", "roleType", "normal"))).asLong();
        // The role is bound to the menu and to its default resource as a view item, and each item
        // carries the menu id.
        data(call(source, HttpMethod.POST, "/api/role/bindAppInstance", Map.of("roleId", roleId, "appInstanceId", instance, "selectedMenuItems",
                List.of(Map.of("id", menuId, "menuId", menuId, "type", "MENU"), Map.of("id", resourceId, "menuId", menuId, "type", "ELEMENT_VIEW")))));
        // The long overload wraps the role id in a list.
        byte[] exported = export(source, "/api/role/exportData", roleId);
        // Only the first nine of the thirteen padded cells are compared. The resource code is
        // THIRD_PART_URL_ followed by the menu code.
        assertThat(rows(exported, 0)).extracting(r -> r.subList(0, 9))
                .containsExactly(List.of(role, "Migrated", "normal", "", "", app, menu, "THIRD_PART_URL_" + menu, "可见"));

        long target = createTenant();
        // The target must have the same app and menu codes before the import.
        appInstanceWithMenu(target, app, menu);
        data(upload(target, "/api/role/importData", exported));
        // codeNameEq finds the imported role by its exact code, and the first row's id is taken.
        long imported = data(call(target, HttpMethod.POST, "/api/role/query", Map.of("codeNameEq", role, "current", 0, "pageSize", 10)))
                .get("datas").get(0).get("id").asLong();
        // Re-exporting the imported role must give the same data rows as the source export, all 13
        // cells included.
        assertThat(rows(export(target, "/api/role/exportData", imported), 0)).isEqualTo(rows(exported, 0));
    }

    @Test
    void appInstanceMenusExportedFromOneTenantImportIntoAnother() throws IOException {
        String app = "app" + System.nanoTime(), menu = "menu" + System.nanoTime();
        long source = createTenant();
        // The exported instance has one external-link menu.
        byte[] exported = export(source, "/api/appInstance/exportData", appInstanceWithMenu(source, app, menu));
        // In sheet 1, cell 2 holds the menu code and cell 9 its resource code.
        assertThat(rows(exported, 1)).extracting(r -> r.get(2) + " " + r.get(9)).containsExactly(menu + " THIRD_PART_URL_" + menu);

        long target = createTenant();
        // The target instance has the same app code but no menu, so the menu row can only come
        // from the import.
        long instance = appInstanceWithMenu(target, app, null);
        data(upload(target, "/api/appInstance/importData", exported));
        // A second export of the target instance is compared with the first export.
        byte[] again = export(target, "/api/appInstance/exportData", instance);
        // Both sheets must match row for row: sheet 0 for the instance, sheet 1 for its menus.
        assertThat(rows(again, 0)).isEqualTo(rows(exported, 0));
        assertThat(rows(again, 1)).isEqualTo(rows(exported, 1));
    }

    @Test
    void exportedUsersImportBackIntoTheTenant() throws IOException {
        long tenantId = createTenant();
        String loginName = "x" + System.nanoTime();
        long userId = createUser(tenantId, loginName);
        // The export body names the file, and the bytes are read with Apache POI.
        byte[] file = export(tenantId, "/api/user/exportUser", Map.of("exportFileName", "users"));
        Sheet users = new XSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0);
        // The header row is checked in full, in column order.
        assertThat(cells(users.getRow(0))).containsExactly("用户名", "姓名", "邮箱", "手机号", "备注", "已分配角色编码", "已分配角色名称");
        // startsWith checks only the first two cells, login name and name, and leaves the optional
        // cells after them unchecked.
        assertThat(cells(users.getRow(1))).startsWith(loginName, "User " + loginName);

        // The user is deleted so the import has to create it again from the exported file.
        data(call(tenantId, HttpMethod.DELETE, "/api/user/" + userId, null));
        JsonNode result = data(upload(tenantId, "/api/user/importUser", file));
        // The import result is the assertion description, so any failed-row details show on
        // failure.
        assertThat(result.get("successRowCount").asInt()).as(result.toString()).isEqualTo(1);
        assertThat(data(call(tenantId, HttpMethod.GET, "/api/user/getUserByLoginName?loginName=" + loginName, null))
                .get("name").asText()).isEqualTo("User " + loginName);
    }

    @Test
    void refreshedUserEntityAddsItsExtFieldToTheExport() throws IOException {
        long tenantId = createTenant();
        // The tenant gets a user so the export has a data row.
        createUser(tenantId, "e" + System.nanoTime());
        // exported through ExtDataExporter; the tenant has no user entity yet, and the cache remembers that
        assertThat(new XSSFWorkbook(new ByteArrayInputStream(export(tenantId, "/api/user/query", Map.of("exportName", "users"))))
                .getSheetAt(0).getRow(0).getLastCellNum()).isPositive();

        // The center code is unique per run and also names its domain and the entity's table.
        String center = "c" + System.nanoTime();
        long centerId = data(call(tenantId, HttpMethod.POST, "/api/center/create", Map.of("name", center, "code", center,
                "registerName", "demo-server", "dsPassword", "secret", "domainList", List.of(Map.of("code", center + "-d", "name", center))))).asLong();
        // Defines entity user_user in this tenant with a SYSTEM id field and an extendable NORMAL
        // field, grade, whose enum has the single option A.
        long entityId = data(call(tenantId, HttpMethod.POST, "/api/entity/", Map.of("code", "user_user", "name", "用户",
                "dataManageType", "SELF", "extendEnabled", true, "centerId", centerId, "centerCode", center, "realTableName", "t_" + center,
                "fields", List.of(Map.of("code", "id", "name", "主键", "dataType", "Long", "fieldDefineType", "SYSTEM"),
                        Map.of("code", "grade", "name", "等级", "dataType", "String", "dataLength", 8, "fieldDefineType", "NORMAL",
                                "extendFlag", true, "realColName", "grade", "allowEnum", 1, "enumsConfig", List.of(Map.of("code", "A", "name", "优"))))))).asLong();
        // Release needs the entity's current edit version, which is read from the edit view just
        // before.
        String editVersion = data(call(tenantId, HttpMethod.GET, "/api/entity/editView/" + entityId, null)).get("editVersion").asText();
        // The release lists entity ids and edit versions in matching positions.
        data(call(tenantId, HttpMethod.POST, "/api/entity/release/create",
                Map.of("entityIds", List.of(entityId), "editVersions", List.of(editVersion), "version", "1.0")));

        // Refreshing user_user for this tenant replaces the cached absence recorded by the first
        // export.
        data(call(tenantId, HttpMethod.GET, "/api/data/refreshEntityCache/user_user?tenantId=" + tenantId, null));
        Sheet users = new XSSFWorkbook(new ByteArrayInputStream(export(tenantId, "/api/user/exportUser", Map.of("exportFileName", "users"))))
                .getSheetAt(0);
        // After the refresh, the ext field's name follows the last fixed column in the header.
        assertThat(cells(users.getRow(0))).endsWith("已分配角色名称", "等级");
        // the options of the ext field come in a sheet of their own
        Sheet options = new XSSFWorkbook(new ByteArrayInputStream(export(tenantId, "/api/user/query", Map.of("exportName", "users")))).getSheetAt(1);
        // Row 1 of the second sheet lists the field name, then the option code and its name.
        assertThat(cells(options.getRow(1))).containsExactly("等级", "A", "优");
    }

    /**
     * An app instance of a template holding the page and its elements, initialised with a menu for the page.
     */
    private long appInstanceWithPage(long tenantId, long page, List<Long> elements) throws IOException {
        // The elements are copied into a new list before the page is added, so the caller's list
        // is not changed. Callers pass List.of, which could not be changed anyway.
        List<Long> resources = new ArrayList<>(elements);
        resources.add(page);
        // The template's selectedResources holds the elements followed by the page.
        long templateId = data(call(tenantId, HttpMethod.POST, "/api/appTemplate", Map.of("codeName", "tpl" + System.nanoTime(),
                "name", "Template", "status", "ENABLED", "selectedResources", resources))).asLong();
        long instanceId = data(call(tenantId, HttpMethod.POST, "/api/appInstance", Map.of("codeName", "app" + System.nanoTime(),
                "name", "Shop", "appTemplateId", templateId, "status", "ENABLED", "accessUrl", "/shop"))).asLong();
        // FULL_INIT maps the page id, as a string key, to the element ids to initialise under it.
        data(call(tenantId, HttpMethod.POST, "/api/appInstance/init", Map.of("appInstanceId", instanceId,
                "selectResources", Map.of(String.valueOf(page), elements), "initType", "FULL_INIT")));
        return instanceId;
    }

    /**
     * Role menu config tree nodes as the items a role saves.
     */
    private static List<Map<String, Object>> selected(JsonNode... nodes) {
        // Each node must have id, menuId and type. A missing field makes get return null, and
        // asLong then throws.
        return java.util.Arrays.stream(nodes).map(node -> Map.<String, Object>of("id", node.get("id").asLong(),
                "menuId", node.get("menuId").asLong(), "type", node.get("type").asText())).collect(Collectors.toList());
    }

    /**
     * An app instance of its own template; with a menu code, also a menu linked to an external page
     * (resource THIRD_PART_URL_menuCode).
     */
    private long appInstanceWithMenu(long tenantId, String appCode, String menuCode) throws IOException {
        long templateId = data(call(tenantId, HttpMethod.POST, "/api/appTemplate", Map.of("codeName", "tpl" + System.nanoTime(),
                "name", "Template", "status", "ENABLED"))).asLong();
        // appCode is used as given, so callers can build the same instance code in two tenants.
        long instanceId = data(call(tenantId, HttpMethod.POST, "/api/appInstance", Map.of("codeName", appCode,
                "name", "Shop", "appTemplateId", templateId, "status", "ENABLED", "accessUrl", "/shop"))).asLong();
        // A null menuCode skips the menu and leaves the instance without one.
        if (menuCode != null) {
            // resourceLinkType THIRD_PART_URL links the menu to an external address instead of an
            // existing page.
            data(call(tenantId, HttpMethod.POST, "/api/menu", Map.of("codeName", menuCode, "name", "Orders", "appInstanceId", instanceId,
                    "status", "ENABLED", "resourceLinkType", "THIRD_PART_URL", "resourceAccessPath", "https://example.com/orders")));
        }
        return instanceId;
    }

    private byte[] export(long tenantId, String url, long id) {
        // The exportData endpoints take a list of ids, so a single id is wrapped in one.
        return export(tenantId, url, List.of(id));
    }

    private byte[] export(long tenantId, String url, Object body) {
        HttpHeaders headers = headers(tenantId);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The file is requested as byte[], so any answer body, workbook or error envelope, arrives
        // intact.
        ResponseEntity<byte[]> answer = rest.exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers), byte[].class);
        // A JSON content type means the server sent an error envelope instead of a file, and that
        // body becomes the failure message. A missing content type passes this check.
        assertThat(answer.getHeaders().getContentType()).as(new String(answer.getBody())).isNotEqualTo(MediaType.APPLICATION_JSON);
        return answer.getBody();
    }

    private static List<String> cells(Row row) {
        List<String> cells = new ArrayList<>();
        // Each cell is rendered as Excel would show it. The row iterator visits only cells that
        // exist, so a gap shifts the later indexes.
        row.forEach(cell -> cells.add(new DataFormatter().formatCellValue(cell)));
        return cells;
    }

    private ResponseEntity<String> upload(long tenantId, String url, byte[] file) {
        HttpHeaders headers = headers(tenantId);
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // The anonymous subclass gives the part a filename. ByteArrayResource has none, and
        // without one the part is sent as a plain form field, not a file.
        body.add("file", new ByteArrayResource(file) {
            @Override
            public String getFilename() {
                return "data.xlsx";
            }
        });
        return rest.exchange(url, HttpMethod.POST, new HttpEntity<>(body, headers), String.class);
    }

    /**
     * The data rows of one sheet (after its header row), each as its first 13 cells with blanks as "".
     */
    private static List<List<String>> rows(byte[] file, int sheet) {
        // headRowNumber 1 treats the first row as the header. doReadSync returns each data row as
        // a map from column index to cell text.
        List<Map<Integer, String>> read = EasyExcel.read(new ByteArrayInputStream(file)).sheet(sheet).headRowNumber(1).doReadSync();
        List<List<String>> rows = new ArrayList<>();
        // Each row is padded or cut to 13 cells, with absent cells as empty strings, so rows from
        // two files compare by equals.
        read.forEach(row -> rows.add(IntStream.range(0, 13).mapToObj(i -> Objects.toString(row.get(i), "")).collect(Collectors.toList())));
        return rows;
    }

    private long createTenant() throws IOException {
        // Creation runs as platform tenant 1 and also gives the tenant an app instance.
        String code = "t" + System.nanoTime() % 1_000_000_000_000L;
        return data(call(1L, HttpMethod.POST, "/api/tenant/createTenantWithAppInstance",
                Map.of("codeName", code, "name", code, "shortName", code))).get("id").asLong();
    }

    private long createUser(long tenantId, String loginName) throws IOException {
        // The mobile is 138 followed by eight digits from 10,000,000 to 99,999,999 for a
        // non-negative nanoTime. A nanoTime of 12,345,678 modulo 90,000,000 gives 13822345678.
        return data(call(tenantId, HttpMethod.POST, "/api/user/createUser",
                Map.of("loginName", loginName, "name", "User " + loginName, "mobile", "138" + (10_000_000 + System.nanoTime() % 90_000_000)))).asLong();
    }

    private long createPage(long tenantId, Long parentId) throws IOException {
        // The Map.of result is copied into a HashMap because Map.of is immutable and parentId may
        // need to be added.
        Map<String, Object> body = new java.util.HashMap<>(Map.of("codeName", "page" + System.nanoTime(),
                "name", "Page", "status", "ENABLED", "accessPath", "/page"));
        // Without a parent id, the page is created at root level.
        if (parentId != null) {
            body.put("parentId", parentId);
        }
        return data(call(tenantId, HttpMethod.POST, "/api/resource/page", body)).asLong();
    }

    private static List<Long> ids(JsonNode array) {
        List<Long> ids = new java.util.ArrayList<>();
        // The ids keep the JSON array's order, which is what containsExactly assertions rely on.
        array.forEach(node -> ids.add(node.get("id").asLong()));
        return ids;
    }

    private long roleWithMember(long tenantId, long userId, String name) throws IOException {
        long roleId = data(call(tenantId, HttpMethod.POST, "/api/role",
                Map.of("codeName", "role" + System.nanoTime(), "name", name, "roleType", "normal"))).asLong();
        // The role is enabled before the member is added, so the membership counts at once.
        data(call(tenantId, HttpMethod.PUT, "/api/role/" + roleId + "/enable", null));
        // memberType USER makes memberEntityIds user ids; here the list holds just the one user.
        data(call(tenantId, HttpMethod.POST, "/api/role/member",
                Map.of("roleId", roleId, "memberType", "USER", "memberEntityIds", List.of(userId))));
        return roleId;
    }

    private ResponseEntity<String> call(long tenantId, HttpMethod method, String url, Object body) {
        return call(headers(tenantId), method, url, body);
    }

    private ResponseEntity<String> call(HttpHeaders headers, HttpMethod method, String url, Object body) {
        // This changes the caller's headers object in place, so HttpHeaders passed in keep the
        // JSON type afterwards.
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange(url, method, new HttpEntity<>(body, headers), String.class);
    }

    private static HttpHeaders headers(long tenantId) {
        HttpHeaders headers = new HttpHeaders();
        // Every request acts as user 8001 named tester, unless a test replaces req.userId with
        // set.
        headers.add("req.tenantId", String.valueOf(tenantId));
        headers.add("req.userId", "8001");
        headers.add("req.userName", "tester");
        return headers;
    }

    private static JsonNode data(ResponseEntity<String> answer) throws IOException {
        JsonNode result = JSON.readTree(answer.getBody());
        // The raw body is the assertion description, so a refused call shows the whole answer.
        assertThat(result.get("success").asBoolean()).as(answer.getBody()).isTrue();
        return result.get("data");
    }
}
