/*
 * Repository for Article documents whose queries come either from method names or from a query
 * bean, as ElasticSearchRepositoryTest asserts.
 */
package com.renrelin.mp.bc.es.dal.sample;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.es.dal.BaseElasticSearchRepository;

import java.util.Collection;
import java.util.List;

public interface ArticleRepository extends BaseElasticSearchRepository<Article, Long> {

    List<Article> findByStatusAndViewCountGreaterThanOrderByViewCountDesc(String status, Integer viewCount);

    List<Article> findByTitleContainsOrStatusInOrderByViewCountAsc(String title, Collection<String> statuses);

    /**
     * The PageParam argument pages the result, and the Page return type also carries the total.
     */
    Page<Article> findByStatusOrderByViewCountAsc(String status, PageParam pageParam);

    /**
     * The test expects null when nothing matches and IllegalCallerException when more than one
     * document matches.
     */
    Article findOneByStatus(String status);

    List<Article> findByReviewedByAndStatus(String reviewedBy, String status);

    List<Article> searchArticles(ArticleQuery query);

}
