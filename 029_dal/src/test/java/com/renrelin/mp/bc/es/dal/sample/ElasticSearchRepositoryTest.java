/*
 * Starts one ElasticsearchStubServer when the class loads, hands its URI to
 * spring.elasticsearch.uris before the Spring context starts, and stops it after all tests have
 * run. The tests drive ArticleRepository and NoteRepository end to end: save and upsert, derived
 * finders, paging, single-result lookups, query beans, and deletion that removes documents or only
 * sets their flag.
 */
package com.renrelin.mp.bc.es.dal.sample;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.es.dal.model.OrderField;
import com.renrelin.mp.stubs.es.ElasticsearchStubServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * A caller's repositories, registered by @EnableElasticSearchDal, against the Elasticsearch
 * stand-in. Each test keeps to its own ids and statuses, since the indices are shared.
 */
@SpringBootTest(classes = SampleConfiguration.class)
class ElasticSearchRepositoryTest {

    private static final ElasticsearchStubServer ELASTICSEARCH = startElasticsearch();

    @Autowired
    private ArticleRepository articleRepository;

    @Autowired
    private NoteRepository noteRepository;

    private static ElasticsearchStubServer startElasticsearch() {
        try {
            return ElasticsearchStubServer.start();
        } catch (IOException e) {
            // A static field initializer cannot throw the checked IOException, so it is wrapped
            // here.
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void elasticsearch(DynamicPropertyRegistry registry) {
        // Passed as a method reference, so the URI is read only when the property is resolved.
        registry.add("spring.elasticsearch.uris", ELASTICSEARCH::getUri);
    }

    @AfterAll
    static void stopElasticsearch() {
        ELASTICSEARCH.close();
    }

    /**
     * Keeps the ids in result order, so containsExactly also checks the sort order.
     */
    private static List<Long> ids(List<Article> articles) {
        return articles.stream().map(Article::getId).toList();
    }

    @Test
    void savesUpdatesAndCountsDocuments() {
        articleRepository.save(new Article(1L, "Spring Boot in action", "SAVED", 10));
        assertThat(articleRepository.findOne(1L).getTitle()).isEqualTo("Spring Boot in action");

        // save replaces the whole document; updateById merges only the fields set
        articleRepository.save(new Article(1L, "Spring Boot in practice", "SAVED", 10));
        Article change = new Article();
        change.setViewCount(99);
        // Only viewCount is set on change, so the title and status saved earlier must survive the
        // update.
        articleRepository.updateById(change, 1L);
        Article saved = articleRepository.findOne(1L);
        assertThat(saved.getTitle()).isEqualTo("Spring Boot in practice");
        assertThat(saved.getViewCount()).isEqualTo(99);

        // updateById of a missing id creates the document
        articleRepository.updateById(new Article(null, "Upserted", "SAVED", 1), 2L);
        assertThat(articleRepository.findOne(2L).getTitle()).isEqualTo("Upserted");
        // A missing id returns null instead of throwing.
        assertThat(articleRepository.findOne(9999L)).isNull();

        // count covers the whole index, which other tests also write to, so the check is made
        // against this earlier value.
        long before = articleRepository.count();
        articleRepository.batchInsert(List.of(new Article(3L, "Batch one", "SAVED", 1), new Article(4L, "Batch two", "SAVED", 2)));
        assertThat(articleRepository.count()).isEqualTo(before + 2);
        assertThat(articleRepository.findOne(4L).getTitle()).isEqualTo("Batch two");
    }

    @Test
    void findsByMethodNamesAndQueryBeans() {
        articleRepository.batchInsert(List.of(
                new Article(101L, "Elastic search basics", "OPEN", 30),
                new Article(102L, "Painless scripting", "OPEN", 3),
                new Article(103L, "Elastic tuning", "OPEN", 12),
                new Article(104L, "Mapping guide", "DRAFT", 7),
                new Article(105L, "Cluster operations", "CLOSED", 50)));

        // OPEN articles with more than 5 views are 101 (30) and 103 (12), sorted descending; 102
        // with 3 is left out. The Or finder below unions titles containing elastic (101, 103) with
        // status DRAFT (104), which gives 104 (7), 103 (12), 101 (30).
        assertThat(ids(articleRepository.findByStatusAndViewCountGreaterThanOrderByViewCountDesc("OPEN", 5)))
                .containsExactly(101L, 103L);
        // each Or branch takes its own argument
        assertThat(ids(articleRepository.findByTitleContainsOrStatusInOrderByViewCountAsc("elastic", List.of("DRAFT"))))
                .containsExactly(104L, 103L, 101L);

        // Sorted ascending, the three OPEN articles are 102 (3), 103 (12) and 101 (30); at two per
        // page, current 1 holds only 101, so current counts from zero.
        PageParam secondPage = new PageParam();
        secondPage.setCurrent(1);
        secondPage.setPageSize(2);
        Page<Article> page = articleRepository.findByStatusOrderByViewCountAsc("OPEN", secondPage);
        // The total counts every match, not just the ones on this page.
        assertThat(page.getTotal()).isEqualTo(3);
        assertThat(ids(page.getDatas())).containsExactly(101L);

        assertThat(articleRepository.findOneByStatus("CLOSED").getId()).isEqualTo(105L);
        assertThat(articleRepository.findOneByStatus("ARCHIVED")).isNull();
        // All three OPEN articles match, and a single-result method rejects more than one.
        assertThatThrownBy(() -> articleRepository.findOneByStatus("OPEN")).isInstanceOf(IllegalCallerException.class);

        // query bean: full text on title, range on view_count, order from the OrderField
        assertThat(ids(articleRepository.searchArticles(new ArticleQuery("elastic", 10, new OrderField("view_count", "desc")))))
                .containsExactly(101L, 103L);
        // With a bound of 20, 103 (12 views) drops out, and a null order is accepted.
        assertThat(ids(articleRepository.searchArticles(new ArticleQuery("elastic", 20, null)))).containsExactly(101L);
    }

    @Test
    void findsByFieldNamedWithBy() {
        Article open = new Article(301L, "Reviewed open", "OPEN", 1);
        open.setReviewedBy("ann");
        Article draft = new Article(302L, "Reviewed draft", "DRAFT", 1);
        draft.setReviewedBy("ann");
        articleRepository.batchInsert(List.of(open, draft));
        // Both articles have the same reviewedBy, so only status separates them; getting 302 back
        // shows reviewedBy was used as one field.
        assertThat(ids(articleRepository.findByReviewedByAndStatus("ann", "DRAFT"))).containsExactly(302L);
    }

    @Test
    void deletesPhysicallyOrByLogicDeleteFlag() {
        articleRepository.batchInsert(List.of(new Article(201L, "Gone one", "GONE", 1),
                new Article(202L, "Gone two", "GONE", 2), new Article(203L, "Gone three", "GONE", 3)));
        // findOne returning null shows the document is gone, not just flagged.
        articleRepository.delete(201L);
        assertThat(articleRepository.findOne(201L)).isNull();
        articleRepository.deleteByIdIn(List.of(202L, 203L));
        assertThat(articleRepository.findOne(202L)).isNull();
        assertThat(articleRepository.findOne(203L)).isNull();

        // @LogicDelete documents stay stored with deleted = true and drop out of searches and count
        noteRepository.batchInsert(List.of(new Note("n1", "first note"), new Note("n2", "second note"), new Note("n3", "third")));
        noteRepository.delete("n1");
        // findOne still returns a logically deleted document, unlike the search and count below.
        assertThat(noteRepository.findOne("n1").getDeleted()).isTrue();
        // Of n2 "second note" and n3 "third", only n2 contains note, and n1 is filtered out as
        // deleted.
        assertThat(noteRepository.findByContentContains("note")).extracting(Note::getId).containsExactly("n2");
        assertThat(noteRepository.count()).isEqualTo(2);

        // The list includes n1, which is already deleted, and the call accepts it without error.
        noteRepository.deleteByIdIn(List.of("n1", "n2", "n3"));
        assertThat(noteRepository.count()).isZero();
        assertThat(noteRepository.findOne("n3").getDeleted()).isTrue();
    }
}
