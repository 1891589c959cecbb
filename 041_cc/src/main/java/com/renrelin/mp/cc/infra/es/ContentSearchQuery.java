/*
 * Search criteria whose tenant and category code are fixed when constructed, while the title text
 * and the keyword clause are optional and set afterwards through setters.
 */
package com.renrelin.mp.cc.infra.es;

import com.renrelin.mp.bc.es.dal.annotation.query.ElasticSearchQueryBean;
import com.renrelin.mp.bc.es.dal.annotation.query.FullTextQuery;

/**
 * 内容搜索条件：租户内，可限定分类编码；title 只按标题查，keyword 按标题或内容查。null fields do
 * not filter.
 */
@ElasticSearchQueryBean
public class ContentSearchQuery {

    private final Long tenantId;

    private final String categoryCode;

    @FullTextQuery
    private String title;

    private ContentKeywordQuery keyword;

    public ContentSearchQuery(Long tenantId, String categoryCode) {
        this.tenantId = tenantId;
        this.categoryCode = categoryCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKeyword(ContentKeywordQuery keyword) {
        this.keyword = keyword;
    }
}
