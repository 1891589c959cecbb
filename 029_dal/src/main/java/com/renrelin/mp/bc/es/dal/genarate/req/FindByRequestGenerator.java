/*
 * Builds search requests for methods whose names start with findBy or findOneBy. The method name
 * is parsed into a Predicate, and the shared base builder turns it into a query with paging, sort,
 * highlight and aggregations.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch.core.SearchRequest;

import com.renrelin.mp.bc.es.dal.genarate.parser.MethodNameParser;
import com.renrelin.mp.bc.es.dal.genarate.parser.ParserResult;
import com.renrelin.mp.bc.es.dal.genarate.parser.Predicate;

import java.lang.reflect.Method;

public class FindByRequestGenerator extends BaseSearchRequestGenerator {

    /**
     * One parser instance is held per generator and used for every generate call.
     */
    private final MethodNameParser methodNameParser = new MethodNameParser();

    @Override
    public <T, PK> SearchRequest generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        // 解析方法
        ParserResult parserResult = methodNameParser.parse(method.getName());
        Predicate predicate = parserResult.getPredicate();
        return buildSearchRequest(method, documentClass, args, predicate);
    }

    @Override
    public boolean match(Method method) {
        return null != method &&
                (method.getName().startsWith("findOneBy") || method.getName().startsWith("findBy"));
    }

}
