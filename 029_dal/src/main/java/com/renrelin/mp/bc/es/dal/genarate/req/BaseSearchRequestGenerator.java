/*
 * Builds an Elasticsearch SearchRequest from a Predicate that a subclass derives from a repository
 * method, and is shared by the method-name and query-bean search generators. The predicate's query
 * is used directly, or, when the document class has a logic-delete field, wrapped in a bool query
 * that excludes soft-deleted documents. Paging comes from the call arguments. Sort, highlight and
 * aggregations are added only when present.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.query_dsl.BoolQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.TermQuery;
import co.elastic.clients.elasticsearch.core.SearchRequest;

import com.renrelin.mp.bc.common.api.PageParam;
import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;
import com.renrelin.mp.bc.es.dal.genarate.parser.AggregationsSource;
import com.renrelin.mp.bc.es.dal.genarate.parser.OrderBySource;
import com.renrelin.mp.bc.es.dal.genarate.parser.Predicate;

import java.lang.reflect.Method;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

public abstract class BaseSearchRequestGenerator extends RequestGenerator {

    /**
     * build SearchRequest, use in FindByRequestGenerator and SearchPrefixRequestGenerator
     */
    protected <T> SearchRequest buildSearchRequest(Method method, Class<T> documentClass, Object[] args, Predicate predicate) {
        SearchRequest.Builder searchReqBuilder = new SearchRequest.Builder();
        // index
        searchReqBuilder.index(this.getIndexName(documentClass));
        //query
        Query query = predicate.generate(method, args);
        String logicDeleteFieldName = getLogicDeleteField(documentClass);
        // When a logic-delete field is set, the caller's query becomes a must clause next to a
        // must_not term on that field equal to true. Documents flagged true are dropped, while
        // documents holding false or lacking the field still match.
        if (StringUtils.hasLength(logicDeleteFieldName)) {
            BoolQuery.Builder boolBuilder = new BoolQuery.Builder();
            // 排除已逻辑删除的数据
            boolBuilder.mustNot(TermQuery.of(termQueryBuilder -> termQueryBuilder
                    .field(logicDeleteFieldName).value(true))._toQuery());
            // 添加现有查询实现
            boolBuilder.must(query);
            searchReqBuilder.query(boolBuilder.build()._toQuery());
        } else {
            searchReqBuilder.query(query);
        }
        // offset 和 pageSize
        PageParam pageParam = getPageParamByDefault(args);
        // from takes the offset and size takes the page size from the PageParam resolved from
        // args, so an offset of 20 with a page size of 10 returns hits 21 to 30.
        searchReqBuilder.from(pageParam.getOffset());
        searchReqBuilder.size(pageParam.getPageSize());

        //orderBy By 子句
        if (null != predicate.getOrderBySource() && OrderBySource.EMPTY != predicate.getOrderBySource()) {
            searchReqBuilder.sort(predicate.getOrderBySource().toSortOptions());
        }
        //高亮 highlight
        if (null != predicate.getHighlightSource()) {
            searchReqBuilder.highlight(predicate.getHighlightSource().toHighlight());
        }
        // 聚合
        AggregationsSource aggregationsSource = getAggregationsSource(args);
        // An aggregation source whose map is null or empty adds no aggregations section to the
        // request.
        if (null != aggregationsSource && !CollectionUtils.isEmpty(aggregationsSource.getAggregationMap())) {
            searchReqBuilder.aggregations(aggregationsSource.getAggregationMap());
        }
        return searchReqBuilder.build();
    }

}
