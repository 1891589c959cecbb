/*
 * The constructor puts a single string into both fields, and both are final, so the keyword cannot
 * change after the bean is created.
 */
package com.renrelin.mp.cc.infra.es;

import com.renrelin.mp.bc.dal.annotation.Or;
import com.renrelin.mp.bc.es.dal.annotation.query.ElasticSearchQueryBean;
import com.renrelin.mp.bc.es.dal.annotation.query.FullTextQuery;

/**
 * 关键字全文匹配：标题或内容含关键字即命中
 */
@ElasticSearchQueryBean
public class ContentKeywordQuery {

    @Or
    @FullTextQuery
    private final String title;

    @Or
    @FullTextQuery
    private final String content;

    public ContentKeywordQuery(String keyword) {
        this.title = keyword;
        this.content = keyword;
    }
}
