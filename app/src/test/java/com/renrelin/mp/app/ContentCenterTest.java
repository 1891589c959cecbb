/*
 * Drives the content centre's HTTP API end to end against a Spring Boot server on a random port,
 * with search served by ElasticsearchStubServer. The server is started once when the class loads,
 * and its URI is fed into spring.elasticsearch.uris before the context is built. Every request
 * goes through send, which adds JSON content type and tenant, user and user-name headers and
 * parses the body as a JSON tree. call asserts success and unwraps data, while fail asserts
 * failure and returns the whole answer so error codes can be read. Each test draws a random tenant
 * from newTenant, so its rows and index documents stay apart from those of other tests in the
 * shared context.
 */
package com.renrelin.mp.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrelin.mp.cc.infra.es.ContentDocumentRepository;
import com.renrelin.mp.stubs.es.ElasticsearchStubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * The content centre over HTTP: categories, content groups, likes, search and hot words, and the
 * re-index, with search on the Elasticsearch stand-in. Each test works in a tenant of its own.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ContentCenterTest {

    private static final ElasticsearchStubServer ELASTICSEARCH = startElasticsearch();

    /**
     * Only parses response bodies; request bodies are serialised by TestRestTemplate's own message
     * converters.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;

    /**
     * Used directly, bypassing HTTP, to remove a document from the index so reindexesStoredContent
     * can check that updateEsContent rebuilds it.
     */
    @Autowired
    private ContentDocumentRepository contentDocumentRepository;

    /**
     * Wraps the checked IOException so start can be used in a static field initialiser; a failure
     * here fails class initialisation and with it every test.
     */
    private static ElasticsearchStubServer startElasticsearch() {
        try {
            return ElasticsearchStubServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Registers a supplier, not a value, so getUri is read when the property is resolved, after
     * the server has started.
     */
    @DynamicPropertySource
    static void elasticsearch(DynamicPropertyRegistry registry) {
        registry.add("spring.elasticsearch.uris", ELASTICSEARCH::getUri);
    }

    @AfterAll
    static void stopElasticsearch() {
        ELASTICSEARCH.close();
    }

    @Test
    void managesCategories() {
        long tenant = newTenant();
        // Create endpoints answer with the new id as data, hence asLong; faq and guide both hang
        // under the help group.
        long parent = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "help", "name", "Help", "type", "COMPONENT_GROUP")).asLong();
        long first = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "faq", "name", "FAQ", "type", "COMPONENT", "parentId", parent)).asLong();
        long second = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "guide", "name", "Guide", "type", "COMPONENT", "parentId", parent)).asLong();
        // Reusing code faq in the same tenant is refused with 00110003 even though this category
        // has no parent, so the check is not limited to siblings.
        assertThat(fail(tenant, HttpMethod.POST, "/api/category", Map.of("code", "faq", "name", "Again", "type", "COMPONENT")).path("errorCode").asText())
                .isEqualTo("00110003");

        call(tenant, HttpMethod.PUT, "/api/category/" + first, Map.of("name", "Questions", "linkType", "NEW_WINDOW"));
        JsonNode vo = call(tenant, HttpMethod.GET, "/api/category/" + first, null);
        assertThat(vo.path("name").asText()).isEqualTo("Questions");
        assertThat(vo.path("linkType").asText()).isEqualTo("NEW_WINDOW");
        // faq, created first under the group, carries sortNum 1 before any reordering.
        assertThat(vo.path("sortNum").asInt()).isEqualTo(1);

        // The body is the new sibling order as a list of ids; getTree then returns the single root
        // with its children in that order, guide before faq.
        call(tenant, HttpMethod.POST, "/api/category/sort", List.of(second, first));
        JsonNode tree = call(tenant, HttpMethod.GET, "/api/category/getTree", null);
        assertThat(tree).hasSize(1);
        assertThat(tree.get(0).path("children").findValuesAsText("code")).containsExactly("guide", "faq");

        // pageSize 1 limits datas to one row while total still counts both children; guide comes
        // first because of the sort just applied.
        JsonNode page = call(tenant, HttpMethod.POST, "/api/category/page", Map.of("parentId", parent, "pageSize", 1));
        assertThat(page.path("total").asLong()).isEqualTo(2);
        assertThat(page.path("datas").findValuesAsText("code")).containsExactly("guide");
        // name filters by substring: uest matches Questions, the renamed faq.
        assertThat(call(tenant, HttpMethod.POST, "/api/category/list", Map.of("name", "uest")).findValuesAsText("code")).containsExactly("faq");
        // A fresh tenant with no categories gets an empty list, not a failure.
        assertThat(call(newTenant(), HttpMethod.POST, "/api/category/list", Map.of())).isEmpty();

        call(tenant, HttpMethod.DELETE, "/api/category/" + second, null);
        // Reading a deleted id fails with 00110002, the code the other tests also get for ids of
        // another tenant.
        assertThat(fail(tenant, HttpMethod.GET, "/api/category/" + second, null).path("errorCode").asText()).isEqualTo("00110002");
        // containsExactly fixes both the set of link type names and their order.
        assertThat(call(tenant, HttpMethod.GET, "/api/category/getLinkType", null).findValuesAsText("name"))
                .containsExactly("CURRENT_WINDOW", "NEW_WINDOW");
    }

    @Test
    void managesContentGroups() throws InterruptedException {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "docs", "name", "Docs", "type", "COMPONENT")).asLong();
        // A parent of 0 puts content at the top level of the category; folder is the CONTENT_GROUP
        // that page is then created under.
        long folder = createContent(tenant, category, 0L, "start", "Start", "CONTENT_GROUP", null);
        long page = createContent(tenant, category, folder, "install", "Install", "RICH_TEXT", "<p>run it</p>");
        long other = createContent(tenant, category, 0L, "faq", "FAQ", "RICH_TEXT", "<p>ask</p>");
        assertThat(call(tenant, HttpMethod.GET, "/api/content/listContentType", null).findValuesAsText("name")).contains("RICH_TEXT", "CONTENT_GROUP");
        // Code faq is already taken by other in this tenant, so a second content with it fails
        // with the same code as a duplicate category.
        assertThat(fail(tenant, HttpMethod.POST, "/api/content/createContentGroup",
                Map.of("categoryId", category, "code", "faq", "title", "Again", "contentType", "RICH_TEXT")).path("errorCode").asText()).isEqualTo("00110003");

        call(tenant, HttpMethod.PUT, "/api/content/modifyContentGroup/" + folder, Map.of("title", "Getting started"));
        JsonNode view = call(tenant, HttpMethod.GET, "/api/content/getContentGroupViewVoByCode?code=install", null);
        // fullPathName joins category name, folder title and own title with slashes, and already
        // shows the folder's new title.
        assertThat(view.path("fullPathName").asText()).isEqualTo("Docs/Getting started/Install");
        // Each view call counts a click, so the view by code gives 1 and the view by id that
        // follows gives 2.
        assertThat(view.path("clickCount").asLong()).isEqualTo(1);
        assertThat(call(tenant, HttpMethod.GET, "/api/content/getContentGroupViewVo/" + page, null).path("clickCount").asLong()).isEqualTo(2);
        assertThat(call(tenant, HttpMethod.GET, "/api/content/getContentGroupEditVo/" + page, null).path("content").asText()).isEqualTo("<p>run it</p>");

        // another tenant sees it only when it names the tenant
        long stranger = newTenant();
        // Without the tenantId parameter the stranger's own tenant header applies and the id is
        // not found; naming the owner tenant in the query string reads it.
        assertThat(fail(stranger, HttpMethod.GET, "/api/content/getContentGroupEditVo/" + page, null).path("errorCode").asText()).isEqualTo("00110002");
        assertThat(call(stranger, HttpMethod.GET, "/api/content/getContentGroupEditVo/" + page + "?tenantId=" + tenant, null).path("code").asText()).isEqualTo("install");

        // findValuesAsText walks the nested tree depth-first, so the expected order is start, its
        // child install, then faq.
        JsonNode tree = call(tenant, HttpMethod.GET, "/api/content/getContentGroupTree?id=" + category, null);
        assertThat(tree.findValuesAsText("code")).containsExactly("start", "install", "faq");
        // title a matches all three titles, Getting started, Install and FAQ, the last only
        // through its capital A, so total is 3 although pageSize 1 returns one row.
        JsonNode paged = call(tenant, HttpMethod.POST, "/api/content/pageContentGroup", Map.of("categoryId", category, "title", "a", "pageSize", 1));
        assertThat(paged.path("total").asLong()).isEqualTo(3);
        // parentId filters to direct children of the folder, which is only install at this point.
        assertThat(call(tenant, HttpMethod.POST, "/api/content/listContentGroup", Map.of("parentId", folder)).findValuesAsText("code")).containsExactly("install");

        // move the FAQ under the folder, before Install
        call(tenant, HttpMethod.PUT, "/api/content/tree/modifyContentGroupTree", Map.of("id", other, "newParentId", folder, "sameLevelSortedIds", List.of(other, page)));
        // sameLevelSortedIds gives the new sibling order, so FAQ now precedes Install, and the
        // moved item's fullPathName is rebuilt under the folder.
        assertThat(call(tenant, HttpMethod.POST, "/api/content/listContentGroup", Map.of("parentId", folder)).findValuesAsText("fullPathName"))
                .containsExactly("Docs/Getting started/FAQ", "Docs/Getting started/Install");

        // a new category name reaches the full paths asynchronously
        call(tenant, HttpMethod.PUT, "/api/category/" + category, Map.of("name", "Manual"));
        // Starts empty so the loop runs at least once; it polls up to 50 times at 100 ms, about
        // five seconds, until the new name shows.
        String path = "";
        for (int i = 0; i < 50 && !path.startsWith("Manual/"); i++) {
            Thread.sleep(100);
            path = call(tenant, HttpMethod.POST, "/api/content/listContentGroup", Map.of("code", "install")).get(0).path("fullPathName").asText();
        }
        // If the rename never arrives, this fails showing the last path seen.
        assertThat(path).isEqualTo("Manual/Getting started/Install");

        // Deleting the folder also removes its children, FAQ and Install, so the category is left
        // with no content.
        call(tenant, HttpMethod.DELETE, "/api/content/" + folder, null);
        assertThat(call(tenant, HttpMethod.POST, "/api/content/listContentGroup", Map.of("categoryId", category))).isEmpty();
        long kept = createContent(tenant, category, 0L, "kept", "Kept", "RICH_TEXT", null);
        // A plain delete from another tenant is refused with 00110002, yet deleteIgnoreTenant from
        // that same tenant removes it, as the owner's next read shows.
        assertThat(fail(stranger, HttpMethod.DELETE, "/api/content/" + kept, null).path("errorCode").asText()).isEqualTo("00110002");
        call(stranger, HttpMethod.DELETE, "/api/content/deleteIgnoreTenant/" + kept, null);
        assertThat(fail(tenant, HttpMethod.GET, "/api/content/getContentGroupEditVo/" + kept, null).path("errorCode").asText()).isEqualTo("00110002");
    }

    @Test
    void refusesToMoveAGroupUnderItsOwnChild() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "tree", "name", "Tree", "type", "COMPONENT")).asLong();
        long parent = createContent(tenant, category, 0L, "p", "Parent", "CONTENT_GROUP", null);
        long child = createContent(tenant, category, parent, "c", "Child", "CONTENT_GROUP", null);
        // Moving parent under its own child must fail; the error code is the same 00110002 seen
        // for ids that are not found.
        assertThat(fail(tenant, HttpMethod.PUT, "/api/content/tree/modifyContentGroupTree",
                Map.of("id", parent, "newParentId", child, "sameLevelSortedIds", List.of(parent))).path("errorCode").asText()).isEqualTo("00110002");
    }

    @Test
    void likesAndUnlikesContent() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "news", "name", "News", "type", "COMPONENT")).asLong();
        long content = createContent(tenant, category, 0L, "n1", "Launch", "RICH_TEXT", "<p>we launched</p>");
        // Two likes and one unlike by the same user 1 are each counted, not merged: likeCount 2,
        // unLikeCount 1.
        call(tenant, HttpMethod.GET, "/api/content/like/" + content, null);
        call(tenant, HttpMethod.GET, "/api/content/like/" + content, null);
        call(tenant, HttpMethod.GET, "/api/content/unLike/" + content, null);
        JsonNode listed = call(tenant, HttpMethod.POST, "/api/content/listContentGroup", Map.of("code", "n1")).get(0);
        assertThat(listed.path("likeCount").asLong()).isEqualTo(2);
        assertThat(listed.path("unLikeCount").asLong()).isEqualTo(1);
        // Liking from another tenant fails because the id is not found there.
        assertThat(fail(newTenant(), HttpMethod.GET, "/api/content/like/" + content, null).path("errorCode").asText()).isEqualTo("00110002");
    }

    @Test
    void searchesContentAndCountsHotWords() {
        long tenant = newTenant();
        long help = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "help", "name", "Help", "type", "COMPONENT")).asLong();
        long news = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "news", "name", "News", "type", "COMPONENT")).asLong();
        createContent(tenant, help, 0L, "h1", "Reset password", "RICH_TEXT", "<p>open the account page</p>");
        createContent(tenant, help, 0L, "h2", "Invoices", "RICH_TEXT", "<p>download from the account page</p>");
        createContent(tenant, news, 0L, "n1", "New account page", "RICH_TEXT", "<p>released</p>");
        // A second tenant with the same category code and a matching document checks that search
        // stays within the caller's tenant.
        long stranger = newTenant();
        long strangerHelp = call(stranger, HttpMethod.POST, "/api/category", Map.of("code", "help", "name", "Help", "type", "COMPONENT")).asLong();
        createContent(stranger, strangerHelp, 0L, "h1", "Account", "RICH_TEXT", "<p>account</p>");

        // titleSearch matches titles only: of the three, just New account page has account in its
        // title, so only n1, with its category code news.
        JsonNode titles = call(tenant, HttpMethod.POST, "/api/contentSearch/titleSearch", Map.of("keyword", "account"));
        assertThat(titles.path("datas").findValuesAsText("code")).containsExactly("n1");
        assertThat(titles.path("datas").get(0).path("categoryCode").asText()).isEqualTo("news");

        JsonNode all = call(tenant, HttpMethod.POST, "/api/contentSearch/contentSearch", Map.of("keyword", "account"));
        // contentSearch also matches bodies: h1 and h2 by body plus n1 by title give total 3, and
        // the stranger's h1 is left out.
        assertThat(all.path("total").asLong()).isEqualTo(3);
        JsonNode inHelp = call(tenant, HttpMethod.POST, "/api/contentSearch/contentSearchByCategoryCode", Map.of("keyword", "account", "categoryCode", "help"));
        assertThat(inHelp.path("datas").findValuesAsText("code")).containsExactlyInAnyOrder("h1", "h2");
        // Hits carry a fullPathName beginning with the category name.
        assertThat(inHelp.path("datas").get(0).path("fullPathName").asText()).startsWith("Help/");
        // categoryCode is required by this endpoint; without it the call fails.
        assertThat(fail(tenant, HttpMethod.POST, "/api/contentSearch/contentSearchByCategoryCode", Map.of("keyword", "account")).path("success").asBoolean()).isFalse();

        // invoice is searched once, so with topCount=1 the only entry is the most searched word,
        // account, with the count of 3 the test expects.
        call(tenant, HttpMethod.POST, "/api/contentSearch/contentSearch", Map.of("keyword", "invoice"));
        JsonNode hotWords = call(tenant, HttpMethod.GET, "/api/contentSearch/hotWord/get?topCount=1", null);
        assertThat(hotWords).hasSize(1);
        assertThat(hotWords.get(0).path("word").asText()).isEqualTo("account");
        assertThat(hotWords.get(0).path("count").asLong()).isEqualTo(3);
    }

    @Test
    void reindexesStoredContent() {
        long tenant = newTenant();
        long category = call(tenant, HttpMethod.POST, "/api/category", Map.of("code", "kb", "name", "KB", "type", "COMPONENT")).asLong();
        long content = createContent(tenant, category, 0L, "k1", "Backup guide", "RICH_TEXT", "<p>nightly</p>");
        // Removes only the index document; the stored content stays, so search finds nothing until
        // updateEsContent rebuilds the index from storage.
        contentDocumentRepository.delete(content);
        assertThat(call(tenant, HttpMethod.POST, "/api/contentSearch/contentSearch", Map.of("keyword", "backup")).path("total").asLong()).isZero();

        // Posted with no body; afterwards k1 is found again through search.
        call(tenant, HttpMethod.POST, "/api/contentSearch/updateEsContent", null);
        JsonNode found = call(tenant, HttpMethod.POST, "/api/contentSearch/contentSearch", Map.of("keyword", "backup"));
        assertThat(found.path("datas").findValuesAsText("code")).containsExactly("k1");
    }

    private long createContent(long tenant, long category, long parent, String code, String title, String type, String content) {
        // A HashMap because Map.of rejects null values; content is added only when given, so
        // CONTENT_GROUP folders are sent without it.
        Map<String, Object> body = new HashMap<>(Map.of("categoryId", category, "parentId", parent, "code", code, "title", title, "contentType", type));
        if (content != null) {
            body.put("content", content);
        }
        return call(tenant, HttpMethod.POST, "/api/content/createContentGroup", body).asLong();
    }

    private static long newTenant() {
        // A random tenant between one million and half of Long.MAX_VALUE, so each test works on
        // data no other test has written.
        return ThreadLocalRandom.current().nextLong(1_000_000L, Long.MAX_VALUE / 2);
    }

    /**
     * Sends the request as user 1 of the tenant and returns the data of a successful answer.
     */
    private JsonNode call(long tenant, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, method, path, body);
        // The description prints method, path and the whole answer, so a failing call shows the
        // server's error.
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isTrue();
        return answer.path("data");
    }

    /**
     * Returns the whole answer, not data, since errorCode and success sit at its top level.
     */
    private JsonNode fail(long tenant, HttpMethod method, String path, Object body) {
        JsonNode answer = send(tenant, method, path, body);
        assertThat(answer.path("success").asBoolean()).as("%s %s: %s", method, path, answer).isFalse();
        return answer;
    }

    private JsonNode send(long tenant, HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("req.tenantId", String.valueOf(tenant));
        headers.set("req.userId", "1");
        headers.set("req.userName", "tester");
        // The body is read whatever the HTTP status; results are judged by the JSON success flag
        // alone.
        String answer = rest.exchange(path, method, new HttpEntity<>(body, headers), String.class).getBody();
        try {
            // The checked IOException from parsing is rethrown unchecked so callers need no throws
            // clause.
            return objectMapper.readTree(answer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
