/*
 * Builds search requests for any method whose name starts with search. The query bean taken from
 * the arguments is parsed into a Predicate, and the shared base builder turns that predicate into
 * the final request with paging, sort, highlight and aggregations.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch.core.SearchRequest;

import com.renrelin.mp.bc.es.dal.genarate.parser.MethodParser;
import com.renrelin.mp.bc.es.dal.genarate.parser.ParserResult;
import com.renrelin.mp.bc.es.dal.genarate.parser.Predicate;

import java.lang.reflect.Method;

/**
 * 自定义查询组合条件-实现
 **/
public class SearchPrefixRequestGenerator extends BaseSearchRequestGenerator {

    private final MethodParser methodParser = new MethodParser();

    @Override
    public <T, PK> SearchRequest generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        // 从方法取出参数对象
        Object queryBean = getNotNullQueryBean(method, args);
        // 解析方法参数对象
        ParserResult parserResult = methodParser.parse(queryBean);
        Predicate predicate = parserResult.getPredicate();
        return buildSearchRequest(method, documentClass, args, predicate);
    }

    @Override
    public boolean match(Method method) {
        // The prefix alone selects this generator, so any method name beginning with search is
        // handled here whatever its parameters are.
        return null != method && method.getName().startsWith("search");
    }

}
