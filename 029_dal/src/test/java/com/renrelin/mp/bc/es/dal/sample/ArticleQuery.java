/*
 * Query bean for ArticleRepository.searchArticles that combines a full-text match on title, a
 * lower bound on viewCount and a sort; the test passes a null order to search without sorting.
 */
package com.renrelin.mp.bc.es.dal.sample;

import com.renrelin.mp.bc.dal.annotation.query.GreaterThanEqual;
import com.renrelin.mp.bc.dal.annotation.query.OrderByField;
import com.renrelin.mp.bc.es.dal.annotation.query.ElasticSearchQueryBean;
import com.renrelin.mp.bc.es.dal.annotation.query.FullTextQuery;
import com.renrelin.mp.bc.es.dal.model.OrderField;

@ElasticSearchQueryBean
public class ArticleQuery {

    @FullTextQuery
    private String title;

    @GreaterThanEqual
    private Integer viewCount;

    @OrderByField
    private OrderField order;

    public ArticleQuery(String title, Integer viewCount, OrderField order) {
        this.title = title;
        this.viewCount = viewCount;
        this.order = order;
    }
}
