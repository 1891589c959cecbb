/*
 * Builds a count request for a no-argument count method over the document class's index. Without a
 * logic-delete field no query is set, so every document is counted. With one, a bool query whose
 * only clause is must_not on that field equal to true counts the unflagged documents, including
 * those missing the field.
 */
package com.renrelin.mp.bc.es.dal.genarate.req;

import co.elastic.clients.elasticsearch._types.query_dsl.BoolQuery;
import co.elastic.clients.elasticsearch._types.query_dsl.TermQuery;
import co.elastic.clients.elasticsearch.core.CountRequest;

import com.renrelin.mp.bc.es.dal.genarate.RequestGenerator;

import java.lang.reflect.Method;

import org.springframework.util.StringUtils;

public class CountRequestGenerator extends RequestGenerator {

    @Override
    public <T, PK> CountRequest generate(Method method, Class<T> documentClass, Class<PK> primaryKeyClass, Object[] args) {
        CountRequest.Builder countReqBuilder = new CountRequest.Builder();
        // index
        countReqBuilder.index(this.getIndexName(documentClass));
        // 处理逻辑删除字段
        String logicDeleteField = getLogicDeleteField(documentClass);
        if (StringUtils.hasLength(logicDeleteField)) {
            BoolQuery boolQuery = BoolQuery.of(b -> b
                    .mustNot(
                            TermQuery.of(deleteFilter -> deleteFilter.field(logicDeleteField).value(true))._toQuery()
                    )
            );
            countReqBuilder.query(boolQuery._toQuery());
        }

        return countReqBuilder.build();
    }

    @Override
    public boolean match(Method method) {
        // Only a method named count that takes zero parameters matches.
        return null != method &&
                "count".equals(method.getName()) &&
                method.getParameterTypes().length == 0;
    }
}
