/*
 * Search repository for content documents, adding one paged search driven by a ContentSearchQuery.
 */
package com.renrelin.mp.cc.infra.es;

import com.renrelin.mp.bc.common.api.Page;
import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.es.dal.BaseElasticSearchRepository;

/**
 * 内容搜索文档 仓库
 */
public interface ContentDocumentRepository extends BaseElasticSearchRepository<ContentDocument, Long> {

    Page<ContentDocument> searchContent(ContentSearchQuery query, PageParam pageParam);
}
